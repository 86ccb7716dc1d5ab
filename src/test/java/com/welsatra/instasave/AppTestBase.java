package com.welsatra.instasave;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.welsatra.db.MediaHistory;
import com.welsatra.instasave.download.MediaDownloadTask;
import com.welsatra.instasave.util.SharedPreferencesEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import postapi.PostApiServer;

/**
 * Each test gets a new application, so the app's process-wide singletons are dropped, and the post
 * API stand-in answers from src/test/resources/posts.json, or the file that -Dposts names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context app;
    private PostApiServer api;

    @Before
    public void setUpApp() throws Exception {
        for (Field field : new Field[] {SharedPreferencesEdit.class.getDeclaredField("_instance"),
                MediaHistory.class.getDeclaredField("sInstance"),
                MediaDownloadTask.class.getDeclaredField("downloadManageTask")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        api = new PostApiServer(new File(System.getProperty("posts", "src/test/resources/posts.json")));
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the app has logged under one of the tags, for 30 s at most. */
    protected void waitForLog(String... tags) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle();
            for (String tag : tags) {
                if (!ShadowLog.getLogsForTag(tag).isEmpty()) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing logged under " + String.join(", ", tags));
    }
}
