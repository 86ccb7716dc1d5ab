/*
 * Opens the store page for a package name passed in the NEW_PACKAGE_NAME extra and then closes
 * itself; with no name it closes at once.
 */
package com.welsatra.instasave;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class NewAppActivity extends Activity {

	public static final String NEW_PACKAGE_NAME = "NEW_PACKAGE_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName = getIntent().getStringExtra(NEW_PACKAGE_NAME);
		if (!TextUtils.isEmpty(packageName)) {
			download(packageName);
		} else {
			finish();
		}

	}

	private void download(String newPackageName) {

		boolean error = false;

		try {
			String download = "market://details?id=" + newPackageName;
			Uri uri = Uri.parse(download);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myIntent);

		} catch (Exception e) {
			// If opening the details page throws, the installed packages are searched for the Play
			// Store app and, when it is found, it is asked to search for the name instead.
			error = true;
		}

		/* 无法打开 google play 详情页 */
		if (error) {

			List<PackageInfo> installed = getPackageManager().getInstalledPackages(
					PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < installed.size(); i++) {
				PackageInfo packageInfo = installed.get(i);

				if (packageInfo.packageName.equals("com.android.vending")) {

					String download = "market://details?id=" + newPackageName;
					download = download.substring(download.lastIndexOf("id=") + 3);
					Uri uri = Uri.parse("market://search?q=" + download);
					Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myIntent);
				}
			}

		}
		// Finishes in every case, so the activity never shows a screen of its own.
		finish();
	}

}
