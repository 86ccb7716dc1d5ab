// Stand-in for Umeng's analytics and online parameters. The parameters set on the service's
// console are a JSON object in the file that the system property "umeng.online.config" names;
// without it the listener gets null. Analytics calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

public class MobclickAgent {
    private static UmengOnlineConfigureListener listener;

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
        listener = l;
    }

    /** Delivers the parameters to the listener later, on the main looper. */
    public static void updateOnlineConfig(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataReceived(readConfig());
                }
            }
        });
    }

    private static JSONObject readConfig() {
        String path = System.getProperty("umeng.online.config");
        if (path == null) {
            return null;
        }
        try (Scanner scanner = new Scanner(new File(path), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.w("MobclickAgent", "no online parameters", e);
            return null;
        }
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context.getClass().getSimpleName());
    }
}
