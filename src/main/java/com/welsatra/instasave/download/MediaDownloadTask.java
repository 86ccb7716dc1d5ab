/*
 * Turns a SaveMediaData item into a DownloadManager request and enqueues it, returning the
 * download id. Type 0 items fetch the image URL into the image storage directory under "instaSave"
 * as a .jpg; every other type fetches the video URL into the video directory as an .mp4. Both are
 * named by the item's short code. One lazily created instance holds the system DownloadManager.
 */
package com.welsatra.instasave.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.welsatra.instasave.bean.SaveMediaData;

import java.io.File;

public class MediaDownloadTask {

    private DownloadManager downloadManager;
    private static MediaDownloadTask downloadManageTask;
    private static String DIR_NAME = "instaSave";

    private MediaDownloadTask(Context applicationContext) {
        downloadManager = (DownloadManager) applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The first call creates the instance; later calls ignore their context and return that same
     * instance.
     */
    public static MediaDownloadTask initTask(Context applicationContext) {
        if (downloadManageTask == null) {
            downloadManageTask = new MediaDownloadTask(applicationContext);
        }
        return downloadManageTask;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    @SuppressLint("NewApi")
    public long download(SaveMediaData data) {
        File dir;
        String url;
        String fileName;
        // For example, short code "abc" with type 1 becomes abc.mp4 in the video storage
        // directory.
        if (data.getType() == 0) {
            url = data.getImageUrl();
            dir = FileUtil.getImageStorageDir(DIR_NAME);
            fileName = data.getShortCode() + ".jpg";

        } else {
            url = data.getVideoUrl();
            dir = FileUtil.getVideoStorageDir(DIR_NAME);
            fileName = data.getShortCode() + ".mp4";
        }
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        File downloadFile = new File(dir, fileName);
        request.setDestinationUri(Uri.fromFile(downloadFile));

        // allowScanningByMediaScanner exists only from API 11, hence the version check and the
        // suppressed lint warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
        }
        // The returned id identifies the queued download in the DownloadManager exposed by
        // getDownloadManager.
        return downloadManager.enqueue(request);
    }

}
