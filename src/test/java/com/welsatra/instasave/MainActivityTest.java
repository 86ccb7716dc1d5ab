/*
 * Drives MainActivity through an ActivityController. start builds the screen to the resumed state.
 * fetch puts a post link on the clipboard and resumes the screen, which makes the app request the
 * post and log under JSONObject or onFailure; the test waits for that log. Rows are rebuilt from
 * the adapter with no recycled view. The tests cover the empty hint, the banner, the order of
 * stored history, fetching, repeated and non-link clipboard text, failed or incomplete replies,
 * the interstitial timer, swipe-to-delete, downloads, pull-to-refresh, the About menu and the
 * forced-update dialog.
 */
package com.welsatra.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welsatra.db.MediaHistory;
import com.welsatra.instasave.bean.SaveMediaData;
import com.welsatra.instasave.util.SharedPreferencesEdit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Copies a post link and resumes the screen until the reply has been handled. */
    private MainActivity fetch(String code) throws InterruptedException {
        copy("https://instagram.com/p/" + code + "/");
        // Clears earlier log entries so that waitForLog waits for this fetch's reply and not for
        // an earlier one.
        ShadowLog.reset();
        if (controller == null) {
            start();
        } else {
            // Pausing and resuming the existing screen makes it read the clipboard again.
            controller.pause().resume();
        }
        waitForLog("JSONObject", "onFailure");
        idle();
        return controller.get();
    }

    @After
    public void stopAdTimer() {
        // A fetch leaves a timer that offers the interstitial; showing it stops the timer.
        if (controller != null) {
            controller.get().displayInterstitial();
            idle();
        }
    }

    private ListView list() {
        return (ListView) controller.get().findViewById(R.id.listview);
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private int howUse() {
        return controller.get().findViewById(R.id.how_use).getVisibility();
    }

    /**
     * Treats the last child of the pull-to-refresh layout as the refresh indicator, so it depends
     * on that layout's child order.
     */
    private int refreshIndicator() {
        ViewGroup layout = (ViewGroup) controller.get().findViewById(R.id.ptr_layout);
        return layout.getChildAt(layout.getChildCount() - 1).getVisibility();
    }

    /**
     * Inserts a record directly into the history database, with no fetch. For example, code "clip"
     * with type 1 gives the user name user_clip and a video URL ending in vid/clip.mp4; type 0
     * leaves the video URL null.
     */
    private static SaveMediaData saved(Context context, String code, int type) {
        SaveMediaData data = new SaveMediaData();
        data.setShortCode(code);
        data.setUsername("user_" + code);
        data.setImageUrl("https://api.instagram.com/img/" + code + ".jpg");
        data.setVideoUrl(type == 1 ? "https://api.instagram.com/vid/" + code + ".mp4" : null);
        data.setType(type);
        MediaHistory.getInstance(context).insertHistory(data);
        return data;
    }

    /**
     * Sends a down, a move and an up 50 ms apart, so the view receives one straight drag from the
     * start point to the end point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void startShowsHowToUseWhenEmptyAndTheBanner() {
        start();
        assertEquals(View.VISIBLE, howUse());
        assertTrue(((LinearLayout) controller.get().findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void startListsSavedHistoryNewestFirst() {
        saved(app, "old", 0);
        saved(app, "new", 1);
        start();
        assertEquals(2, list().getCount());
        assertEquals("user_new", ((TextView) row(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, howUse());
    }

    @Test
    public void copiedLinksAreFetchedStoredAndShownAsRows() throws Exception {
        fetch("photo1");
        assertEquals(View.GONE, howUse());
        fetch("video1");
        List<SaveMediaData> history = MediaHistory.getInstance(app).getMediaHistory();
        assertEquals(2, history.size());
        assertEquals("video1", history.get(0).getShortCode());
        assertEquals("https://api.instagram.com/vid/video1.mp4", history.get(0).getVideoUrl());
        assertEquals("photo1", history.get(1).getShortCode());
        assertEquals(0, history.get(1).getType());

        // Row 0 shows the user name from the reply, here bob, not the short code, and only the
        // video row shows the play icon.
        assertEquals("bob", ((TextView) row(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.play).getVisibility());
        ImageView thumbnail = (ImageView) row(0).findViewById(R.id.thumbnail);
        // The thumbnail is made square to the screen width and shows a colour placeholder until
        // its image loads; the avatar shows the default drawable.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, thumbnail.getLayoutParams().height);
        assertEquals(R.drawable.color_b9, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        ImageView avatar = (ImageView) row(0).findViewById(R.id.user_pro);
        assertEquals(R.drawable.default_avatar_rectangle, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyANewPostLinkIsFetched() throws Exception {
        fetch("photo1");
        // Resuming with the same link, and then with text that is not a link, makes no further
        // request, leaving one FourTeamHttpClient.get log and one row.
        controller.pause().resume();
        copy("just some text");
        controller.pause().resume();
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("FourTeamHttpClient.get").size());
        assertEquals(1, list().getCount());
    }

    @Test
    public void aReplyLackingAFieldStoresNothing() throws Exception {
        // The reply for "nouser" lacks a field, so nothing is stored, the hint stays visible and
        // the refresh indicator is still hidden.
        fetch("nouser");
        assertTrue(MediaHistory.getInstance(app).getMediaHistory().isEmpty());
        assertEquals(View.VISIBLE, howUse());
        assertEquals(View.GONE, refreshIndicator());
    }

    @Test
    public void aFailedFetchEndsTheRefreshIndicator() throws Exception {
        // The request for "unknown" fails once, and the failure path also hides the indicator.
        fetch("unknown");
        assertEquals(1, ShadowLog.getLogsForTag("onFailure").size());
        assertEquals(View.GONE, refreshIndicator());
    }

    @Test
    public void theInterstitialIsShownOnceLoadedThenTheTimerStops() throws Exception {
        fetch("photo1");
        // Waits for the ad's log, then sleeps 2.5 s so that any further timer run would log again;
        // a single InterstitialAd entry shows the timer stopped after the first show.
        waitForLog("InterstitialAd");
        Thread.sleep(2500);
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void leavingTheScreenStopsTheAdTimer() throws Exception {
        fetch("photo1");
        // Destroys the screen, then reaches mAdtimer by reflection; the catch below is the passing
        // path, and reaching fail means the timer still accepts tasks.
        controller.pause().stop().destroy();
        Field field = MainActivity.class.getDeclaredField("mAdtimer");
        field.setAccessible(true);
        try {
            // A cancelled Timer takes no more tasks.
            ((Timer) field.get(controller.get())).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the ad timer outlives the screen");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void swipingARowAwayDeletesItAndAllowsTheSameLinkAgain() throws Exception {
        fetch("photo1");
        // A drag across nearly the full width, from x 10 to the width minus 10, removes the row
        // from the list and the database and brings the hint back.
        drag(list(), 10, 50, list().getWidth() - 10, 60);
        assertEquals(0, list().getCount());
        assertTrue(MediaHistory.getInstance(app).getMediaHistory().isEmpty());
        assertEquals(View.VISIBLE, howUse());

        // Once the record is deleted the same link fetches again; a short drag of 30 pixels leaves
        // the row in place.
        fetch("photo1");
        assertEquals(1, list().getCount());
        drag(list(), 10, 50, 40, 60);
        assertEquals(1, list().getCount());
    }

    @Test
    public void theDownloadControlSavesPhotosAndVideos() {
        saved(app, "pic", 0);
        saved(app, "clip", 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        row(0).findViewById(R.id.img_download).performClick();
        row(1).findViewById(R.id.img_download).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(manager).getRequestCount());
        List<String> paths = new ArrayList<>();
        // Collects the destinations in id order; the first is the video, because row 0, the clip
        // inserted later, was clicked first.
        for (long id = 0; id < 100; id++) {
            if (shadowOf(manager).getRequest(id) != null) {
                paths.add(shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath());
            }
        }
        // Videos go to Movies/instaSave and photos to Pictures/instaSave, each file named by its
        // short code plus an extension.
        assertTrue(paths.get(0).endsWith("/Movies/instaSave/clip.mp4"));
        assertTrue(paths.get(1).endsWith("/Pictures/instaSave/pic.jpg"));
        assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());

        // With storage unmounted a click queues no request and shows the storage error toast
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        row(0).findViewById(R.id.img_download).performClick();
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertEquals(app.getString(R.string.msg_sdcard_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullCompletesAtOnce() {
        start();
        View layout = controller.get().findViewById(R.id.ptr_layout);
        // Pulls from near the top to near the bottom; the indicator is already hidden afterwards,
        // so the refresh ends at once.
        drag(layout, 100, 10, 100, layout.getHeight() - 10);
        assertEquals(View.GONE, refreshIndicator());
    }

    @Test
    public void theAboutItemOpensAbout() {
        start();
        shadowOf(controller.get()).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        ViewGroup about = (ViewGroup) Robolectric.buildActivity(AboutActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // The About screen's first content child is the single TextView built in code, with the
        // name and the version on two lines.
        assertEquals("InstaSave\nVersion 1.0", ((TextView) about.getChildAt(0)).getText().toString());
    }

    @Test
    public void aForcedUpdateBlocksTheAppUntilCancelled() {
        // The dialog needs both the flag and a package name, as the next test shows with the flag
        // alone.
        SharedPreferencesEdit.getInstance(app).setForceUpdate(true);
        SharedPreferencesEdit.getInstance(app).setNewPackageName("com.example.next");
        start();
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button opens the store page for the new package and keeps the dialog open; the
        // right button closes it and finishes the activity.
        dialog.findViewById(R.id.left_button).performClick();
        assertEquals("market://details?id=com.example.next",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theForceUpdateFlagAloneShowsNoDialog() {
        // With no package name stored, no dialog is created at all, rather than being created and
        // hidden.
        SharedPreferencesEdit.getInstance(app).setForceUpdate(true);
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
