/*
 * Checks what the app does with online parameters and push clicks. deliver writes the parameters
 * as JSON to a temp file, names that file in the umeng.online.config property, asks MobclickAgent
 * to update, idles the looper and reads the stored values through SharedPreferencesEdit. The tests
 * show that empty strings keep earlier values, a missing key does not stop later keys from being
 * read, and a null delivery changes nothing. A further test shows that a custom push action opens
 * NewAppActivity.
 */
package com.welsatra.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welsatra.instasave.util.SharedPreferencesEdit;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AppContextTest extends AppTestBase {

    /** Delivers online parameters through the stand-in, as the service would. */
    private SharedPreferencesEdit deliver(String json) throws Exception {
        // With null no file is written and the property stays unset, so the update runs without
        // any parameters.
        if (json != null) {
            File file = File.createTempFile("online", ".json");
            Files.write(file.toPath(), json.getBytes("UTF-8"));
            System.setProperty("umeng.online.config", file.getPath());
        }
        MobclickAgent.updateOnlineConfig(app);
        idle();
        // Cleared after every delivery so that a later delivery or test cannot read the old file
        // again.
        System.clearProperty("umeng.online.config");
        return SharedPreferencesEdit.getInstance(app);
    }

    @Test
    public void onlineParametersAreStored() throws Exception {
        SharedPreferencesEdit prefs = deliver("{in_id:'in1', banner_id:'b1', token:'t1', force_update:'true', new_package_name:'com.example.next'}");
        assertEquals("in1", prefs.getInAdID());
        assertEquals("b1", prefs.getBannerAdID());
        assertEquals("t1", prefs.getToken());
        assertTrue(prefs.getForceUpdate());
        assertEquals("com.example.next", prefs.getNewPackageName());

        // Empty strings leave in_id, token and new_package_name unchanged, while force_update
        // 'yes' gives false, not true.
        deliver("{in_id:'', banner_id:'', token:'', force_update:'yes', new_package_name:''}");
        assertEquals("in1", prefs.getInAdID());
        assertEquals("t1", prefs.getToken());
        assertEquals("com.example.next", prefs.getNewPackageName());
        assertFalse(prefs.getForceUpdate());
    }

    @Test
    public void aMissingKeyLeavesTheLaterKeysRead() throws Exception {
        SharedPreferencesEdit prefs = deliver("{in_id:'in2', token:'t2', force_update:'true', new_package_name:'com.example.x'}");
        assertEquals("in2", prefs.getInAdID());
        assertEquals("t2", prefs.getToken());
        assertTrue(prefs.getForceUpdate());
        assertEquals("com.example.x", prefs.getNewPackageName());
    }

    @Test
    public void aNullDeliveryChangesNothing() throws Exception {
        SharedPreferencesEdit prefs = deliver("{in_id:'in3', banner_id:'b3', token:'t3', force_update:'true', new_package_name:'p'}");
        deliver(null);
        assertEquals("t3", prefs.getToken());
        assertTrue(prefs.getForceUpdate());
    }

    @Test
    public void aCustomPushClickOpensNewAppActivity() {
        UMessage message = new UMessage();
        message.custom = "com.example.next";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        Intent intent = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(NewAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.next", intent.getStringExtra(NewAppActivity.NEW_PACKAGE_NAME));
        // The start comes from a non-activity context, so the intent needs the new-task flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
