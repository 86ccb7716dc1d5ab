// Stand-in for Umeng's online parameter listener: receives the parameters, or null when there are none.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
