/*
 * Runs MainActivity once under Robolectric with native graphics and reports what it shows: the
 * action-bar title, the how-to text if it is visible, one line per list row with the user name and
 * photo or video, and the subtitle of any dialog that is showing. It then draws the dialog, or
 * else the activity window, into a bitmap and writes it out as a PNG.
 */
package com.welsatra.instasave;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would (not a test): -Dlink=URL is put on the clipboard before the
 * screen resumes, -Dposts=FILE gives the post API stand-in its records and
 * -Dumeng.online.config=FILE the online parameters. Prints the screen and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        if (link != null) {
            copy(link);
        }
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only a post link triggers a fetch, so only then does it wait, for at most 30 s, for the
        // reply log or the failure log.
        if (link != null && link.startsWith("https://instagram.com/p/")) {
            waitForLog("JSONObject", "onFailure");
        }
        idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        View howUse = activity.findViewById(R.id.how_use);
        if (howUse.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) howUse).getText());
        }
        ListView list = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built afresh with no recycled view, so the printout does not depend on
            // which rows the list has laid out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.user_name)).getText()
                    + (row.findViewById(R.id.play).getVisibility() == View.VISIBLE ? " (video)" : " (photo)"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = activity.getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.sub_title)).getText());
            screen = dialog.getWindow().getDecorView();
        }
        // The bitmap takes the view's laid-out size; a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
