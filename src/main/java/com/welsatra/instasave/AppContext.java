/*
 * Sets up process-wide services when the application starts: the image loader, a push-notification
 * click handler and a listener for remotely delivered settings. A custom push action opens
 * NewAppActivity with the message's custom payload as the package name to open. Remote settings
 * arrive as a JSON object whose values are copied into SharedPreferencesEdit, which MainActivity
 * later reads for ad unit IDs, the API token and the forced-update check.
 */
package com.welsatra.instasave;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welsatra.instasave.util.SharedPreferencesEdit;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the loader is configured before any screen asks it for an image.
        initImageLoader(getApplicationContext());

		/*推送*/
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent intent = new Intent(AppContext.this, NewAppActivity.class);
                intent.putExtra(NewAppActivity.NEW_PACKAGE_NAME, msg.custom);
                // The activity is started from the application rather than from an Activity, which
                // requires the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

		/*在线参数*/
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {

                if (data != null) {

                    SharedPreferencesEdit sharedPreferencesEdit = SharedPreferencesEdit.getInstance(AppContext.this);
                    String inID = "", bannerID = "", token = "", forceUpdate = "";
                    boolean forceUpdateBoolean = false;
                    String newPackageName = "";
                    // A missing key reads as empty, so the keys that follow are still read.
                    try {
                        inID = data.optString(SharedPreferencesEdit.IN_AD_ID);
                        bannerID = data.optString(SharedPreferencesEdit.BANNER_AD_ID);
                        token = data.optString(SharedPreferencesEdit.TOKEN);
                        forceUpdate = data.optString(SharedPreferencesEdit.FORCE_UPDATE);
                        // Only the exact lowercase string "true" turns the flag on; a missing key
                        // or any other text leaves it false.
                        if ("true".equals(forceUpdate)) {
                            forceUpdateBoolean = true;
                        } else {
                            forceUpdateBoolean = false;
                        }
                        // Unlike the optString calls above, getString throws when the key is
                        // absent; the catch then leaves newPackageName empty while the values
                        // already read are kept.
                        newPackageName = data.getString(SharedPreferencesEdit.NEW_PACKAGE_NAME);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("VKMusciApplication", "inID=" + inID);
                    Log.d("VKMusciApplication", "bannerID=" + bannerID);
                    Log.d("VKMusciApplication", "forceUpdate=" + forceUpdate);
                    Log.d("VKMusciApplication", "newPackageName=" + newPackageName);

                    // Each stored value is replaced only when the new one is non-empty and
                    // differs, so a missing key never erases an earlier setting.
                    if (!(sharedPreferencesEdit.getInAdID().equals(inID)) && !TextUtils.isEmpty(inID)) {
                        sharedPreferencesEdit.setInAdID(inID);
                    }

                    if (!(sharedPreferencesEdit.getBannerAdID().equals(bannerID)) && !TextUtils.isEmpty(bannerID)) {
                        sharedPreferencesEdit.setBannerAdID(bannerID);
                    }

                    if (!(sharedPreferencesEdit.getToken().equals(token)) && !TextUtils.isEmpty(token)) {
                        sharedPreferencesEdit.setToken(token);
                    }

					/*检查是否需要更新*/
                    if (!(sharedPreferencesEdit.getNewPackageName().equals(newPackageName)) && !TextUtils.isEmpty(newPackageName)) {
                        sharedPreferencesEdit.setNewPackageName(newPackageName);
                    }
                    // The flag is written on every callback, so a later payload without the key,
                    // or with any value other than "true", clears it.
                    sharedPreferencesEdit.setForceUpdate(forceUpdateBoolean);
                }
            }
        });

    }


    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Loader threads run at NORM_PRIORITY - 2, which is 3, below normal, so image work
        // competes less with the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size of each image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 bytes is 52,428,800 bytes, or 50 MiB, of disk cache; cached files are
        // named by the MD5 hash of the image URI.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO serves the most recently requested image first, so the rows the user is looking at
        // now load before older requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
