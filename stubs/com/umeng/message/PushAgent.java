// Stand-in for Umeng's push agent: one per process; it keeps the click handler so that the host's
// side (a test or the launcher) can deliver a notification click. No push service is reached.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        Log.d("PushAgent", "enabled");
    }

    public void onAppStart() {
        Log.d("PushAgent", "app started");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
