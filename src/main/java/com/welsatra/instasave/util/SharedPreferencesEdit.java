/*
 * Wraps one private SharedPreferences file named "SharedPreferencesEdit" in typed getters and
 * setters, one pair per key. A single instance is created lazily, and it builds one editor at
 * construction that every setter reuses. Each setter writes one value and commits at once. Getters
 * fall back to a default when the key is absent: an empty string, 0 or false, or fixed strings for
 * the two ad ids and the token.
 */
package com.welsatra.instasave.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesEdit {
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The first context passed to getInstance opens the file; contexts passed later are ignored.
     */
    private static SharedPreferencesEdit _instance = null;
    private static String LAST_UPDATE_TIME = "last_update_time";
    private static String LAST_PUSH_AD_TIME = "last_push_ad_time";
    public static String BANNER_AD_ID = "banner_id";
    public static String USER_NAME = "user_name";
    public static String USER_ID = "user_id";
    public static String IMAGE_URL = "image_url";
    public static String IN_AD_ID = "in_id";
    public static String TOKEN = "token";
    public static String FORCE_UPDATE = "force_update";
    public static String NEW_PACKAGE_NAME = "new_package_name";


    /**
     * The lint warning is suppressed because the editor is kept in a field and committed later by
     * each setter, not in this constructor.
     */
    @SuppressLint("CommitPrefEdits")
    private SharedPreferencesEdit(Context context) {
        sPreferences = context.getSharedPreferences("SharedPreferencesEdit",
                Context.MODE_PRIVATE);
        // All setters share this editor; because each put is followed by commit, no edit stays
        // pending between calls.
        editor = sPreferences.edit();
    }

    public static SharedPreferencesEdit getInstance(Context ct) {
        if (_instance == null)
            _instance = new SharedPreferencesEdit(ct);
        return _instance;
    }

    /**
     * 记录最后一次检查更新的时间
     */
    public void setLastCheckUpdateTime(long time) {
        // commit writes to storage synchronously on the calling thread, and its boolean result is
        // discarded here and in every other setter.
        editor.putLong(LAST_UPDATE_TIME, time).commit();
    }

    /**
     * 获取最后一次检查更新的时间
     */
    public long getLastCheckUpdateTime() {
        // Returns 0 when no check time has been recorded.
        return sPreferences.getLong(LAST_UPDATE_TIME, 0);
    }

    /**
     * 记录显示广告的时间
     */
    public void setLastShowAdTime(long time) {
        editor.putLong(LAST_PUSH_AD_TIME, time).commit();
    }

    public void setImageURL(String url) {
        editor.putString(IMAGE_URL, url).commit();
    }

    public String getImageUrl() {
        // Returns an empty string until setImageURL stores a value; the user name and user id
        // getters follow the same rule.
        return sPreferences.getString(IMAGE_URL, "");
    }

    public String getUserName() {
        return sPreferences.getString(USER_NAME, "");
    }

    public void setUserName(String name) {
        editor.putString(USER_NAME, name).commit();
    }

    public String getUserId() {
        return sPreferences.getString(USER_ID, "");
    }

    public void setUserId(String id) {
        editor.putString(USER_ID, id).commit();
    }

    public void setNewPackageName(String newPackage) {
        editor.putString(NEW_PACKAGE_NAME, newPackage).commit();
    }

    public String getNewPackageName() {
        return sPreferences.getString(NEW_PACKAGE_NAME, "");
    }

    public boolean getForceUpdate() {
        // Returns false unless setForceUpdate has stored true.
        return sPreferences.getBoolean(FORCE_UPDATE, false);
    }

    public void setForceUpdate(boolean forceUpdate) {
        editor.putBoolean(FORCE_UPDATE, forceUpdate).commit();
    }

    public String getInAdID() {
        // The built-in id is returned until setInAdID stores another one.
        return sPreferences.getString(IN_AD_ID, "ca-app-pub-0000000000000000/0000000000");
    }

    public void setInAdID(String id) {
        editor.putString(IN_AD_ID, id).commit();
    }

    public String getBannerAdID() {
        // The built-in banner id applies until setBannerAdID overrides it.
        return sPreferences.getString(BANNER_AD_ID, "ca-app-pub-0000000000000000/1111111111");
    }

    public void setBannerAdID(String id) {
        editor.putString(BANNER_AD_ID, id).commit();
    }

    public String getToken() {
        // Returns the fixed default string until setToken stores a token.
        return sPreferences.getString(TOKEN, "YOUR_ACCESS_TOKEN");
    }

    public void setToken(String token) {
        editor.putString(TOKEN, token).commit();
    }

    /**
     * 获取最后一次显示广告的时间
     */
    public long getLastShowAdTime() {
        // Returns 0 when no ad display time has been recorded.
        return sPreferences.getLong(LAST_PUSH_AD_TIME, 0);
    }
}
