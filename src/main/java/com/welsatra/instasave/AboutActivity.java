/*
 * Builds the About screen in code, without a layout: one centred TextView showing the app name
 * and, on the next line, the version name read from the package manager.
 */
package com.welsatra.instasave;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the version line is still shown, formatted
		// with an empty version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version, version));
		setContentView(textView);
	}
}
