/*
 * Opens NewAppActivity with a package name extra and checks what it starts: the store details page
 * for that package, a store search when the details page cannot be resolved, and nothing for an
 * empty name. In each case the activity finishes.
 */
package com.welsatra.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewAppActivityTest extends AppTestBase {

    private NewAppActivity open(String packageName) {
        Intent intent = new Intent(app, NewAppActivity.class).putExtra(NewAppActivity.NEW_PACKAGE_NAME, packageName);
        // Only create is run, so the behaviour under test happens in onCreate.
        return Robolectric.buildActivity(NewAppActivity.class, intent).create().get();
    }

    @Test
    public void opensTheStoreDetailsAndFinishes() {
        NewAppActivity activity = open("com.example.next");
        assertEquals("market://details?id=com.example.next", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchesTheStoreWhenTheDetailsCannotOpen() {
        // With activity checking on, a start succeeds only for an intent that has a registered
        // resolve info; only the search intent gets one here, so the details intent fails and the
        // search is started instead.
        shadowOf((Application) app).checkActivities(true);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo search = new ResolveInfo();
        search.activityInfo = new ActivityInfo();
        search.activityInfo.packageName = store.packageName;
        search.activityInfo.name = "Search";
        Uri uri = Uri.parse("market://search?q=com.example.next");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), search);

        NewAppActivity activity = open("com.example.next");
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNameOnlyFinishes() {
        NewAppActivity activity = open("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
