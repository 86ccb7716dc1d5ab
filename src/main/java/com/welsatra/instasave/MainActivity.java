/*
 * Main screen: shows the saved media history in a swipe-to-delete list and fetches new entries
 * from links copied to the clipboard. On each resume the clipboard is checked for a post link; a
 * new shortcode is looked up through the Instagram API, stored through MediaHistory and prepended
 * to mData, while an interstitial ad is loaded and shown by a timer once it is ready. mData, the
 * adapter and the database are kept in step: index 0 holds the newest entry, and a swipe removes
 * both the list item and its row by _id. Ad IDs, the token and the forced-update flag come from
 * SharedPreferencesEdit.
 */
package com.welsatra.instasave;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.welsatra.db.MediaHistory;
import com.welsatra.instasave.adapter.MediaAdapter;
import com.welsatra.instasave.bean.SaveMediaData;
import com.welsatra.instasave.util.SharedPreferencesEdit;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.FourTeamHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import fr.ydelouis.widget.SwipeToDeleteListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class MainActivity extends ActionBarActivity {

	private View mHowUseView;
	private SwipeToDeleteListView mListView;
	private InterstitialAd interstitial;
	private static String URL_PRE = "https://instagram.com/p/";
	private String token;
	/**
	 * Newest first, matching getMediaHistory's order; onCreate replaces it with the list read from
	 * the database.
	 */
	private ArrayList<SaveMediaData> mData = new ArrayList<SaveMediaData>();
	private MediaAdapter mMediaAdapter;
	/**
	 * Screen width in pixels, passed to the adapter as the item height, so each item is as tall as
	 * the screen is wide.
	 */
	private int mWidth;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Fires displayInterstitial repeatedly until an ad is shown or the activity is destroyed.
	 */
	private Timer mAdtimer;

	private void deleteItem(int position) {
		// Position 0 is the newest fetch; clearing lastShortCode lets the same link, if still on
		// the clipboard, be fetched again on the next resume.
		if (position == 0) {
			lastShortCode = "";
		}
		MediaHistory mediaHistory = MediaHistory.getInstance(MainActivity.this);
		// The row id must be read before the item is removed from mData.
		int id = mData.get(position).getId();
		mediaHistory.removeItem(id);
		mData.remove(position);
		if (mData.size() == 0) {
			mHowUseView.setVisibility(View.VISIBLE);
		}
		mMediaAdapter.notifyDataSetChanged();
	}

	private void forceUpdate() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setLeftButton(R.string.dialog_go_download, new CustomAlertDialog.OnCustomClickListener() {

			@Override
			public void onClick(DialogInterface dialog) {
				toUpdate();
			}
		}).setRightButton(android.R.string.cancel, new CustomAlertDialog.OnCustomClickListener() {

			@Override
			public void onClick(DialogInterface dialog) {
				dialog.dismiss();
				// Cancelling closes this screen, so the user cannot go on without updating.
				finish();
			}
		}).setSubTitle(R.string.dialog_force_update_prompt);
		CustomAlertDialog alertDialog = new CustomAlertDialog(this, builder);
		alertDialog.show();
	}

	private void toUpdate() {

		try {

			Uri uri = Uri.parse("market://details?id="
					+ SharedPreferencesEdit.getInstance(this).getNewPackageName());
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Any failure to open the store, such as no app handling market: links, is caught and
			// ignored.
			startActivity(myIntent);

		} catch (Exception e) {

		}
	}

	private void initPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPush();

		setContentView(R.layout.activity_main);

		boolean forceUpdate = SharedPreferencesEdit.getInstance(this).getForceUpdate();
		String packageName = SharedPreferencesEdit.getInstance(this).getNewPackageName();
		// The prompt appears only when the flag is set and a package name to open is stored.
		if (forceUpdate && !TextUtils.isEmpty(packageName)) {
			forceUpdate();
		}

		// Read once here; a token that AppContext stores later takes effect only on the next
		// onCreate.
		token = SharedPreferencesEdit.getInstance(this).getToken();

		mHowUseView = findViewById(R.id.how_use);
		mListView = (SwipeToDeleteListView) findViewById(R.id.listview);
		mListView.setOnItemDeletedListener(new SwipeToDeleteListView.OnItemDeletedListener() {

			@Override
			public void onItemDeleted(SwipeToDeleteListView listView, int position) {
				deleteItem(position);
			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels;
		MediaHistory mediaHistory = MediaHistory.getInstance(this);
		mData = mediaHistory.getMediaHistory();
		if (mData.size() == 0) {
			mHowUseView.setVisibility(View.VISIBLE);
		}
		mMediaAdapter = new MediaAdapter(this, mData);
		mMediaAdapter.setItemHeight(mWidth);

		mListView.setAdapter(mMediaAdapter);

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(new OnRefreshListener() {

			@Override
			public void onRefreshStarted(View view) {
				// A manual pull only ends at once; the indicator is driven by getMedia's request
				// callbacks instead.
				mPullToRefreshLayout.setRefreshComplete();
			}

		}).setup(mPullToRefreshLayout);

		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adView);

		AdView mAdView = new AdView(this);
		// The banner unit ID comes from the remote settings that AppContext saved.
		mAdView.setAdUnitId(SharedPreferencesEdit.getInstance(this).getBannerAdID());
		mAdView.setAdSize(AdSize.SMART_BANNER);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.

		mAdView.loadAd(adRequest);
		adViewLayout.addView(mAdView);

	}

	private String getClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.getText() != null) {
			return clipboard.getText().toString();
		} else {
			return null;
		}
	}

	public void displayInterstitial() {
		Log.d("MainActivity", "displayInterstitial");
		mAdHandler.sendEmptyMessage(0);
	}

	/**
	 * Created on the main thread together with the activity, so messages sent from the timer
	 * thread are handled on the UI thread, where the ad can be shown.
	 */
	Handler mAdHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Until the interstitial has loaded, each tick is ignored and the timer keeps running;
			// the first tick after loading shows it and stops the timer.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
				mAdtimer.cancel();
			}
			return true;
		}
	});

	/**
	 * Shortcode of the last link fetched, so a link left on the clipboard is not fetched again on
	 * every resume.
	 */
	private String lastShortCode = "";

	private void getMedia(String shortcode) {

		RequestParams params = new RequestParams();
		// The token stored from remote settings authorizes the request.
		params.put("access_token", this.token);
		Log.d("FourTeamHttpClient.get", "https://api.instagram.com/v1/media/shortcode/" + shortcode);
		FourTeamHttpClient.get("https://api.instagram.com/v1/media/shortcode/" + shortcode, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						mPullToRefreshLayout.setRefreshing(true);
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							Log.d("JSONObject", response.toString());
							JSONObject data = response.getJSONObject("data");
							SaveMediaData mediaData = new SaveMediaData();
							JSONObject user = data.getJSONObject("user");
							mediaData.setUsername(user.getString("username"));
							mediaData.setProfilePicture(user.getString("profile_picture"));
							String type = data.getString("type");
							JSONObject images = data.getJSONObject("images");
							JSONObject standard_resolution = images.getJSONObject("standard_resolution");

							mediaData.setImageUrl(standard_resolution.getString("url"));
							JSONObject thumbnail = images.getJSONObject("thumbnail");
							mediaData.setThumbnail(thumbnail.getString("url"));
							// type 0 is an image, 1 a video
							if ("image".equals(type)) {
								mediaData.setType(0);
							} else {
								// Any type other than "image" is treated as video and must carry a
								// videos object; otherwise the JSON exception ends parsing and
								// nothing is saved.
								JSONObject videos = data.getJSONObject("videos");
								JSONObject standard_resolution_video = videos.getJSONObject("standard_resolution");
								mediaData.setVideoUrl(standard_resolution_video.getString("url"));
								mediaData.setType(1);
							}
							mediaData.setShortCode(shortcode);

							MediaHistory mediaHistory = MediaHistory.getInstance(MainActivity.this);
							// The database id is kept on the item so a later swipe can delete the
							// matching row.
							int id = mediaHistory.insertHistory(mediaData);
							mediaData.setId(id);
							mData.add(0, mediaData);
							// A new adapter is built over the same list instead of notifying the
							// old one.
							mMediaAdapter = new MediaAdapter(MainActivity.this, mData);
							mMediaAdapter.setItemHeight(mWidth);
							mListView.setAdapter(mMediaAdapter);
							mHowUseView.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}

						super.onSuccess(statusCode, response);
						mPullToRefreshLayout.setRefreshComplete();
					}

					@Override
					public void onFailure(Throwable error, String content) {

						super.onFailure(error, content);
						Log.d("onFailure", error.toString());
						mPullToRefreshLayout.setRefreshComplete();
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		String url = getClipboard();
		Log.d("MainActivity", "url=" + url);
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith(URL_PRE)) {
				String shortcode = url.replace(URL_PRE, "").replace("/", "");
				Log.d("MainActivity", "lastShortCode=" + shortcode);
				if (!lastShortCode.equals(shortcode)) {
					lastShortCode = shortcode;
					getMedia(shortcode);
					interstitialAds();

					// Math.random() * 15 lies in [0, 15), so rounding gives a whole delay from 0
					// to 15 seconds; for example 0.47 * 15 = 7.05 rounds to 7, so the first tick
					// comes after 7000 ms and then every 2000 ms.
					int delay = (int) Math.round(Math.random() * 15);

					// A timer left from an earlier link could never be stopped once replaced.
					if (mAdtimer != null) {
						mAdtimer.cancel();
					}
					mAdtimer = new Timer(); // At this line a new Thread will be
											// created
					mAdtimer.schedule(new TimerTask() {
						@Override
						public void run() {
							displayInterstitial();
						} // repeat in 2 seconds
					}, delay * 1000, 2000);

				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.action_about) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void interstitialAds() {
		SharedPreferencesEdit preferencesEdit = SharedPreferencesEdit.getInstance(this);
		interstitial = new InterstitialAd(this);
		// A new ad object is made for each new link; its unit ID comes from remote settings.
		interstitial.setAdUnitId(preferencesEdit.getInAdID());

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it no longer posts to this activity's handler after
		// destruction.
		if (mAdtimer != null) {
			mAdtimer.cancel();
		}
	}
}
