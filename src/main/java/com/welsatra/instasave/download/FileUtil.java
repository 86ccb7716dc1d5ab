/*
 * Returns a named sub-folder of the public Pictures or Movies directory, creating it first;
 * isExternalStorageWritable reports whether external storage is mounted for writing.
 */
package com.welsatra.instasave.download;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the shared external storage where saved media goes.
 */
public class FileUtil {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getImageStorageDir(String name) {
        return getPublicDir(Environment.DIRECTORY_PICTURES, name);
    }

    public static File getVideoStorageDir(String name) {
        return getPublicDir(Environment.DIRECTORY_MOVIES, name);
    }

    private static File getPublicDir(String type, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), name);
        // This also returns quietly when the folder already exists, and the returned File does not
        // show whether creation worked.
        dir.mkdirs();
        return dir;
    }
}
