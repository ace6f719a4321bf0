/*
 * Shows a ranked score list fetched over the network, filtered by the ListType, FilterType and
 * FilterValue intent extras. onCreate reads the extras, GetUI binds views and swipe thresholds,
 * and RefreshUI styles the tabs and calls RefreshList. RefreshList builds a top-rating request for
 * "All" or "City", or a friends request otherwise, and its Volley listeners pass rows to SetList.
 * Tab clicks and horizontal flings on the list change listType or dateInterval and call
 * RefreshList again, with ActiveTab recording the selected date tab. Other handlers share the
 * rating panel as an image, open an invite dialog, edit the stored distance and limit used by the
 * "999" city filter, or open the city, location or store screens.
 */
package az.ustad.english;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import az.ustad.english.Adapter.FacebookScoreAdapter;
import az.ustad.english.Service.AppController;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.webmodel.PwmEnumDateInterval;
import az.ustad.english.webmodel.PwmFriendData;
import az.ustad.english.webmodel.PwmRatingData;
import az.ustad.english.webmodel.PwmReqGetFriendsData;
import az.ustad.english.webmodel.PwmReqGetTopRating;
import az.ustad.english.webmodel.PwmRespGetFriendsData;
import az.ustad.english.webmodel.PwmRespGetTopRating;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Callers must supply the FilterType extra, because GetUI, onPostResume and RefreshList call
 * equals on filterType directly.
 */
public class FacebookScoresActivity extends BaseActivity {
	ListView lvScores;
	ProgressBar progressBar;
	RelativeLayout relLayoutLeaderboard;
	Button btnInviteFriends;
	Button btnRich;
	Button btnBest;
	Button btnWeek;
	Button btnMonth;
	Button btnTotal;
	Button btnEditCity;
	Button btnEditLocation;
	Button btnEditLocationConfig;
	Button btnShowMap;
	Button btnY2016;

	Typeface font_active;
	Typeface font_deactive;
	/**
	 * Starts at WEEK, and RefreshUI sets it back to WEEK whenever it runs; the tab handlers,
	 * onY2016 and flings change it afterwards.
	 */
	PwmEnumDateInterval dateInterval = PwmEnumDateInterval.WEEK;
	String listType = "";
	String filterType = "";
	String filterValue = "";

	/**
	 * These swipe thresholds are in pixels and are computed from fixed dp values in GetUI, so they
	 * stay zero until GetUI has run.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Holds the five header and date-tab buttons that RefreshUI makes visible; btnY2016 is not in
	 * it and gets its own visibility rule.
	 */
	List<Button> buttons = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings load before anything else, because onInviteFriends later reads its app link and
		// image URL from UtilHelper.settings.
		UtilHelper.LoadSettings();
		setContentView(R.layout.activity_facebook_scores);

		listType = this.getIntent().getStringExtra("ListType");
		filterType = this.getIntent().getStringExtra("FilterType");
		filterValue = this.getIntent().getStringExtra("FilterValue");

		font_active = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
		font_deactive = Typeface.createFromAsset(getAssets(), "fonts/Lato-Medium.ttf");

		// GetUI must run first, because RefreshUI and RefreshList use the views and the buttons
		// list that it assigns.
		GetUI();
		RefreshUI();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the Facebook callback manager so that the callbacks
		// registered on it receive the outcome of Facebook dialogs.
		UtilHelper.FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void GetUI() {
		lvScores = (ListView) findViewById(R.id.facebook_scores_lvScores);
		progressBar = (ProgressBar) findViewById(R.id.facebook_scores_progressbar);
		relLayoutLeaderboard = (RelativeLayout) findViewById(R.id.facebook_scores_relLayoutLeaderboard);

		btnBest = (Button) findViewById(R.id.btnBest);
		btnRich = (Button) findViewById(R.id.btnRich);
		btnWeek = (Button) findViewById(R.id.btnWeek);
		btnMonth = (Button) findViewById(R.id.btnMonth);
		btnTotal = (Button) findViewById(R.id.btnTotal);
		btnInviteFriends = (Button) findViewById(R.id.facebook_scores_btnInviteFriends);
		// The invite button is shown only when the list is filtered to friends.
		btnInviteFriends.setVisibility(filterType.equals("Friend") ? View.VISIBLE : View.GONE);
		btnEditCity = (Button) findViewById(R.id.facebook_scores_btnEditCity);
		btnEditCity.setVisibility(View.GONE);
		btnEditLocation = (Button) findViewById(R.id.facebook_scores_btnEditLocation);
		btnEditLocationConfig = (Button) findViewById(R.id.facebook_scores_btnEditLocationConfig);
		btnShowMap = (Button) findViewById(R.id.facebook_scores_btnShowHeatMap);
		btnY2016 = (Button) findViewById(R.id.facebook_scores_btnY2016);
		btnEditLocation.setVisibility(View.GONE);
		btnEditLocationConfig.setVisibility(View.GONE);
		btnShowMap.setVisibility(View.GONE);
		btnY2016.setVisibility(View.GONE);

		// Arrays.asList gives a fixed-size list, which is enough here because the list is only
		// read.
		buttons = Arrays.asList(btnBest, btnRich, btnWeek, btnMonth, btnTotal);

		// init swipe
		// Get the screen's density scale
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Convert the dps to pixels, based on density scale
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 0.5);
		// Converts dp to pixels as density / 160 and adds 0.5 so the int cast rounds. At
		// densityDpi 480 the minimum distance is 120 * 3 = 360 px, the off-path limit is 750 px
		// and the velocity is 600.
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 0.5);
		// Gesture detection
		final GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
		// Each touch on the list goes to the detector so that flings can switch date tabs, and the
		// detector's return value is used as the consumed flag.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		lvScores.setOnTouchListener(gestureListener);

		// end swipe
		TextView empty = new TextView(this);
		empty.setHeight(130);
		// The 130-pixel empty footer leaves blank space under the last row. It is added here,
		// before RefreshList sets any adapter, because older platform versions reject
		// addFooterView after setAdapter.
		lvScores.addFooterView(empty);
	}

	/**
	 * The city controls are shown only here, after resume. With the "999" filter value the
	 * location editor, its config button and, depending on a config flag, the map button appear;
	 * any other city gets the edit-city button.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (filterType.equals("City")) {
			if (filterValue.equals("999")) {
				btnEditLocationConfig.setVisibility(View.VISIBLE);
				btnEditLocation.setVisibility(View.VISIBLE);
				if (!ConfigHelper.IsEnableShowMapButton) {
					btnShowMap.setVisibility(View.GONE);
				} else {
					btnShowMap.setVisibility(View.VISIBLE);
				}
			} else
				btnEditCity.setVisibility(View.VISIBLE);

		}
	}

	public void RefreshUI() {
		// The Y2016 button's visibility depends only on the remote config flag and is checked
		// again on every RefreshUI.
		if (!ConfigHelper.IsEnableShowY2016Button) {
			btnY2016.setVisibility(View.GONE);
		} else {
			btnY2016.setVisibility(View.VISIBLE);
		}

		relLayoutLeaderboard.setVisibility(View.VISIBLE);
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setVisibility(View.VISIBLE);
		}

		// A listType other than "Rich" or "Best" leaves both header buttons as the layout defines
		// them.
		if (listType.equals("Rich")) {
			btnRich.setBackgroundResource(R.drawable.scores_button);
			btnBest.setBackgroundResource(0);
			btnRich.setTextColor(getResources().getColor(R.color.scores_header_textcolor_active));
			btnBest.setTextColor(getResources().getColor(R.color.scores_header_textcolor_deactive));
		} else if (listType.equals("Best")) {
			btnRich.setBackgroundResource(0);
			btnBest.setBackgroundResource(R.drawable.scores_button);
			btnRich.setTextColor(getResources().getColor(R.color.scores_header_textcolor_deactive));
			btnBest.setTextColor(getResources().getColor(R.color.scores_header_textcolor_active));
		}
		// Clears all date-tab highlights and then highlights week, so the screen always opens on
		// the weekly list.
		resetDateIntervalButtons();
		btnWeek.setTextColor(getResources().getColor(R.color.scores_selected_dateintervalbutton));
		btnWeek.setTypeface(font_active);
		dateInterval = PwmEnumDateInterval.WEEK;

		RefreshList();
	}

	public void RefreshList() {

		try {

			// When offline, the method returns before any request or trackScreen call, and the
			// list and spinner are left unchanged.
			if (!UtilHelper.isConnected()) {
				UtilHelper.ShowMessage(getString(R.string.str_internetwarning));
				return;
			}

			final WebServiceClientVolley client = new WebServiceClientVolley();

			// Shows the spinner and clears the old rows while loading. SetList or the error
			// listeners hide the spinner again.
			progressBar.setVisibility(View.VISIBLE);
			lvScores.setAdapter(null);
			// Both "All" and "City" use the server's top-rating endpoint. Any other filter type,
			// such as "Friend", takes the friends branch below.
			if (filterType.equals("All") || filterType.equals("City")) {
				// all
				final PwmReqGetTopRating req = new PwmReqGetTopRating();
				req.setAppId(UtilHelper.GetWebServiceAppId());
				req.setUserId(UtilHelper.GetUserId());
				req.setType(dateInterval);
				if (filterType.equals("City")) {
					req.setUserCity(filterValue);
					// getLocationConfig fills topLimit and distanceRangeMile from local storage,
					// with defaults of 35 and 15 km, before they are copied into the request.
					if (filterValue.equals("999")) {
						getLocationConfig();
						req.setTopLimit(topLimit);
						req.setDistanceRange(distanceRangeMile);
					}

				}
				// "Rich" asks for top scores and every other list type asks for top records. Both
				// return the same response type, so SetList handles either.
				if (listType.equals("Rich")) {
					client.getTopScore(req, new com.android.volley.Response.Listener<PwmRespGetTopRating>() {
						@Override
						public void onResponse(PwmRespGetTopRating response) {
							SetList(response.getRatingDatas());

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// handle your error
							String m = volleyError.getMessage();
							UtilHelper.ErrorLog(m, getString(R.string.str_error_tryagain), true);
							progressBar.setVisibility(View.GONE);
						}
					});
				} else {
					client.getTopRecord(req, new com.android.volley.Response.Listener<PwmRespGetTopRating>() {
						@Override
						public void onResponse(PwmRespGetTopRating response) {
							SetList(response.getRatingDatas());

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// handle your error
							String m = volleyError.getMessage();
							UtilHelper.ErrorLog(m, getString(R.string.str_error_tryagain), true);
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			} else {
				// friends
				final PwmReqGetFriendsData req = new PwmReqGetFriendsData();
				req.setAppId(UtilHelper.GetWebServiceAppId());
				req.setFbId(UtilHelper.GetFbId());

				// For Y2016 the interval's name is sent in the request's city field. The other
				// intervals send no interval at all, so the full friend list comes back and is
				// ranked here on the client.
				if (dateInterval == PwmEnumDateInterval.Y2016){
					req.setUserCity(dateInterval.toString());
				}

				client.getFriendsData(req, new com.android.volley.Response.Listener<PwmRespGetFriendsData>() {
					@Override
					public void onResponse(PwmRespGetFriendsData response) {
						List<PwmRatingData> list = new ArrayList<PwmRatingData>();
						// A null response or a null friend list gives an empty list, and SetList
						// then only hides the spinner.
						if (response != null && response.getFriendDatas() != null) {
							// The friend list is sorted in place with the comparator that matches
							// the list type and interval; the Y2016 interval uses the day
							// comparators. An interval outside these four leaves the server's
							// order.
							if (listType.equals("Rich")) {
								if(dateInterval.equals(PwmEnumDateInterval.WEEK))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_WEEK_SCORE);
								else if (dateInterval.equals(PwmEnumDateInterval.MONTH))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_MONTH_SCORE);
								else if (dateInterval.equals(PwmEnumDateInterval.TOTAL))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_TOTAL_SCORE);
								else if (dateInterval.equals(PwmEnumDateInterval.Y2016))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_DAY_SCORE);
							} else {
								if(dateInterval.equals(PwmEnumDateInterval.WEEK))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_WEEK_RECORD);
								else if (dateInterval.equals(PwmEnumDateInterval.MONTH))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_MONTH_RECORD);
								else if (dateInterval.equals(PwmEnumDateInterval.TOTAL))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_TOTAL_RECORD);
								else if (dateInterval.equals(PwmEnumDateInterval.Y2016))
									Collections.sort(response.getFriendDatas(), PwmFriendData.COMPARE_BY_DAY_RECORD);
							}
							// Reversal puts the comparator's last element first, and places are
							// numbered after this step in the reversed order.
							Collections.reverse(response.getFriendDatas());
							if (response.getFriendDatas() != null) {
								for (int i = 0; i < response.getFriendDatas().size(); i++) {
									PwmRatingData ratingData = new PwmRatingData();
									PwmFriendData friendData = response.getFriendDatas().get(i);

									ratingData.setUserCity(friendData.getUserCity());
									ratingData.setUserName(friendData.getUserName());
									ratingData.setFbId(friendData.getFbId());
									ratingData.setUserId(friendData.getUserId());
									ratingData.setGoogleId(friendData.getGoogleId());

									// Places are index + 1, so the friend ranking is always
									// consecutive and SetList never inserts a gap marker into it.
									ratingData.setUserPlace(i + 1);
									// Rich rows carry a record counter of 0 and the interval's
									// score. Best rows carry the interval's record and its
									// counter. Y2016 maps to the day fields in both cases.
									if (listType.equals("Rich")) {
										ratingData.setUserRecordCounter(0);
										if(dateInterval.equals(PwmEnumDateInterval.WEEK))
											ratingData.setUserRating(friendData.getWeekScore());
										else if (dateInterval.equals(PwmEnumDateInterval.MONTH))
											ratingData.setUserRating(friendData.getMonthScore());
										else if (dateInterval.equals(PwmEnumDateInterval.TOTAL))
											ratingData.setUserRating(friendData.getTotalScore());
										else if (dateInterval.equals(PwmEnumDateInterval.Y2016))
											ratingData.setUserRating(friendData.getDayScore());
									} else {
										if(dateInterval.equals(PwmEnumDateInterval.WEEK)){
											ratingData.setUserRecordCounter(friendData.getWeekRecordCounter());
											ratingData.setUserRating(friendData.getWeekRecord());
										}else if (dateInterval.equals(PwmEnumDateInterval.MONTH)){
											ratingData.setUserRecordCounter(friendData.getMonthRecordCounter());
											ratingData.setUserRating(friendData.getMonthRecord());
										}else if (dateInterval.equals(PwmEnumDateInterval.TOTAL)){
											ratingData.setUserRecordCounter(friendData.getTotalRecordCounter());
											ratingData.setUserRating(friendData.getTotalRecord());
										}else if (dateInterval.equals(PwmEnumDateInterval.Y2016)){
											ratingData.setUserRecordCounter(friendData.getDayRecordCounter());
											ratingData.setUserRating(friendData.getDayRecord());
										}
									}


									list.add(ratingData);
								}
							}
						}

						// SetList is called even with an empty list so that the spinner is always
						// hidden after a response.
						SetList(list);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// handle your error
						String m = volleyError.getMessage();
						UtilHelper.ErrorLog(m, getString(R.string.str_error_tryagain), true);
						progressBar.setVisibility(View.GONE);
					}
				});
			}

		} catch (Exception ex) {
			// This catches only exceptions thrown while building or sending a request; failures
			// that arrive later are handled by the error listeners.
			UtilHelper.ErrorLog(ex.toString(), getString(R.string.str_error_tryagain), true);
			progressBar.setVisibility(View.GONE);
		}

		// Tracking runs when the request is sent, not when the response arrives. The "999" city
		// filter is labelled "Location", and the label is built as, for example, "All: Best WEEK".
		if (filterType.equals("City") && filterValue != null && filterValue.equals("999"))
			trackScreen("Location: " + listType + " " + dateInterval.toString());
		else
			trackScreen(filterType + ": " + listType + " " + dateInterval.toString());

	}

	/**
	 * Mutates the given list before passing it to the adapter. It finds the user's own row and
	 * scrolls to it, and it hides the spinner both on success and on any exception.
	 */
	public void SetList(List<PwmRatingData> scores) {


		try {
			if (scores != null && scores.size() > 0) {
				// insert a gap marker where the places stop being consecutive
				for (int i = 1; i < scores.size(); i++) {
					if (scores.get(i).getUserPlace() > (scores.get(i - 1).getUserPlace() + 1)) {
						scores.add(i, null);
						break;
					}
				}
				FacebookScoreAdapter adp = new FacebookScoreAdapter(this, scores);
				lvScores.setAdapter(adp);

				Integer userId = UtilHelper.GetUserId();
				int focusPosition = -1;
				for (int i = 0; i < scores.size(); i++) {
					try {
						// The null gap entry, or a row with a null user id, throws here; the empty
						// catch skips it so the search goes on.
						if (scores.get(i).getUserId().equals(userId)) {
							focusPosition = i;
							break;
						}
					} catch (Exception ex) {
					}
				}
				// The list scrolls only when the user's row is past index 6, and then it leaves
				// two rows above it. A focus position of 10 selects row 8.
				if (focusPosition > 6) {
					lvScores.setSelection(focusPosition - 2);
				}

			}
			progressBar.setVisibility(View.GONE);
		} catch (Exception ex) {
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Puts the three date tabs back to the inactive colour and font and sets the Y2016 button to
	 * its unpressed image; callers then highlight one choice.
	 */
	public void resetDateIntervalButtons() {
		int color = getResources().getColor(R.color.scores_deactive_dateintervalbutton);
		btnWeek.setTextColor(color);
		btnMonth.setTextColor(color);
		btnTotal.setTextColor(color);
		btnWeek.setTypeface(font_deactive);
		btnMonth.setTypeface(font_deactive);
		btnTotal.setTypeface(font_deactive);
		btnY2016.setBackgroundResource(R.drawable.y2016);
	}

	public void onWeekDateInterval(View view) {
		resetDateIntervalButtons();
		btnWeek.setTextColor(getResources().getColor(R.color.scores_selected_dateintervalbutton));
		btnWeek.setTypeface(font_active);
		dateInterval = PwmEnumDateInterval.WEEK;
		// ActiveTab uses 0 for week, 1 for month and 2 for total, matching ProcessTab and the
		// fling limits.
		ActiveTab = 0;
		RefreshList();
	}

	public void onMonthDateInterval(View view) {
		resetDateIntervalButtons();
		btnMonth.setTextColor(getResources().getColor(R.color.scores_selected_dateintervalbutton));
		btnMonth.setTypeface(font_active);
		dateInterval = PwmEnumDateInterval.MONTH;
		ActiveTab = 1;
		RefreshList();
	}

	public void onTotalDateInterval(View view) {
		resetDateIntervalButtons();
		btnTotal.setTextColor(getResources().getColor(R.color.scores_selected_dateintervalbutton));
		btnTotal.setTypeface(font_active);
		dateInterval = PwmEnumDateInterval.TOTAL;
		ActiveTab = 2;
		RefreshList();
	}

	/**
	 * Switches only the list type; the current dateInterval and filters are kept for the reload.
	 */
	public void onBest(View view) {
		btnBest.setBackgroundResource(R.drawable.scores_button);
		btnRich.setBackgroundResource(0);
		btnRich.setTextColor(getResources().getColor(R.color.scores_header_textcolor_deactive));
		btnBest.setTextColor(getResources().getColor(R.color.scores_header_textcolor_active));
		listType = "Best";
		RefreshList();
	}

	public void onRich(View view) {
		btnRich.setBackgroundResource(R.drawable.scores_button);
		btnBest.setBackgroundResource(0);
		btnRich.setTextColor(getResources().getColor(R.color.scores_header_textcolor_active));
		btnBest.setTextColor(getResources().getColor(R.color.scores_header_textcolor_deactive));
		listType = "Rich";
		RefreshList();
	}

	public void onInviteFriends(View view) {
		// When the Facebook invite dialog cannot be shown, the tap does nothing and is not
		// tracked.
		if (AppInviteDialog.canShow()) {
			trackScreen(getString(R.string.str_invite_friends));
			AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(UtilHelper.settings.FBAppLink).setPreviewImageUrl(UtilHelper.settings.FBImageUrl).build();
			AppInviteDialog.show(FacebookScoresActivity.this, content);
		}
	}

	/**
	 * Captures the llRating2 panel from its drawing cache, puts the sharebar image scaled to the
	 * panel's width above it, and passes the combined bitmap to shareImage.
	 */
	public void onShareRating(View view) {
		LinearLayout llRating = (LinearLayout) findViewById(R.id.llRating2);
		llRating.setDrawingCacheEnabled(true);
		Bitmap img = llRating.getDrawingCache();
		Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharebar);

		try {

			Canvas canvas = new Canvas(img);
			canvas.drawBitmap(img, 0, 0, null);

			int width = img.getWidth();
			int height = img.getHeight();
			img = Bitmap.createScaledBitmap(img, (int) (width / 1.0f), (int) (height / 1.0f), false);

			width = img.getWidth();
			height = img.getHeight();

			// scale the share bar to the width of the rating image
			width = bmap.getWidth();
			height = bmap.getHeight();
			// Scales the bar by the ratio of widths. A 1080-pixel-wide panel and a 540 by 60 bar
			// give scl = 2.0 and a 1080 by 120 bar.
			float scl = (float) img.getWidth() / (float) width;
			int neww = (int) (width * scl);
			int newh = (int) (height * scl);

			bmap = Bitmap.createScaledBitmap(bmap, neww, newh, false);

			// The bar is passed first, so it is drawn at the top and the panel goes below it.
			img = combineImages(bmap, img);
		} catch (Exception ex) {
			// On an exception, img keeps whatever it last held and is still shared.
			Log.i("excep", ex.toString());
		}
		this.shareImage(img);
		// The drawing cache is turned off only after the share intent has been started.
		llRating.setDrawingCacheEnabled(false);
	}

	public void shareImage(Bitmap img) {
		try {
			// Every share writes cache/images/image.png again, overwriting the previous image.
			File file = new File(getCacheDir(), "images");
			file.mkdirs();

			FileOutputStream fOut = new FileOutputStream(file + "/image.png");
			try {
				// PNG is lossless, so Android ignores the quality value of 70.
				img.compress(Bitmap.CompressFormat.PNG, 70, fOut);
			} finally {
				// The stream is closed in finally, so it is released even when compress throws.
				fOut.close();
			}

			file = new File(getCacheDir(), "images");
			file = new File(file, "image.png");

			// The authority must match a FileProvider declared in the manifest as packageName +
			// ".fileprovider", with a path that covers the cache images folder; otherwise
			// getUriForFile throws and the catch below only prints it.
			Uri fileurl = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
			if (fileurl != null) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// Grants the receiving app temporary read access to the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(fileurl, getContentResolver().getType(fileurl));
				intent.putExtra(Intent.EXTRA_STREAM, fileurl);

				startActivity(Intent.createChooser(intent, "Choose an app"));
			}
			trackScreen("Share Rating");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The result is as wide as the wider input and as tall as both heights added. For c at 1080 by
	 * 120 and s at 1000 by 800 it is 1080 by 920, with c at the top, s drawn at y = 120, and the
	 * uncovered area left transparent in the new ARGB_8888 bitmap.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
		Bitmap cs = null;

		int width, height = 0;

		if (c.getWidth() > s.getWidth()) {
			width = c.getWidth();
			height = c.getHeight() + s.getHeight();
		} else {
			width = s.getWidth();
			height = c.getHeight() + s.getHeight();
		}

		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(c, 0f, 0f, null);
		comboImage.drawBitmap(s, 0f, c.getHeight(), null);
		return cs;
	}

	/**
	 * Maps ActiveTab to the matching tab handler, which reloads the list; any value other than 0
	 * or 1 selects the total tab.
	 */
	private void ProcessTab() {

		if (ActiveTab == 0) {
			onWeekDateInterval(null);
		} else if (ActiveTab == 1) {
			onMonthDateInterval(null);
		} else {
			onTotalDateInterval(null);
		}
	}

	/**
	 * Always stays between 0 and 2, because the fling handlers move it only inside that range and
	 * the tab handlers set fixed values.
	 */
	private int ActiveTab = 0;

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling that drifts vertically by more than the off-path limit counts as a scroll
			// and is ignored. A right-to-left fling moves to the next tab, a left-to-right fling
			// moves to the previous one, and both must beat the distance and velocity thresholds.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onRTLFling();
			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onLTRFling();
			}
			// Always returns false, so the fling is not reported as consumed.
			return false;
		}

		private void onLTRFling() {
			// Stops at the week tab; a further left-to-right fling does nothing.
			if (ActiveTab > 0) {
				ActiveTab--;
				ProcessTab();
			}
		}

		private void onRTLFling() {
			// Stops at the total tab; a further right-to-left fling does nothing.
			if (ActiveTab < 2) {
				ActiveTab++;
				ProcessTab();
			}
		}
	}

	public void trackScreen(String screenName) {
		try

		{
			// Every event goes under the "Reyting" category with the screen name as its action.
			// Tracking failures are logged and never reach the caller.
			AppController.getInstance().trackEvent("Reyting", screenName, "");
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Holds the location dialog so that its OK listener can dismiss it.
	 */
	Dialog dialog;

	public void onEditCity(View view) {
		Intent intent = null;
		// Without a bonus purchase, an ad-removal purchase or the free-change config flag, the
		// user goes to the store and this screen stays open. Otherwise this activity finishes and
		// the city editor opens with the current list type and the "City" filter.
		if (!(BillingHelper.GetCurrentStatus().IsBuyBonusVersion || BillingHelper.GetCurrentStatus().IsBuyRemoveAd || ConfigHelper.IsFreeCityChange)) {
			trackScreen("Edit City - To Store");
			intent = new Intent(this, StoreActivity.class);
		} else {
			intent = new Intent(this, UpdateCityActivity.class);
			intent.putExtra("ListType", listType);
			intent.putExtra("FilterType", "City");
			trackScreen("Edit City - To Edit");
			finish();
		}
		startActivity(intent);
	}

	// for 999 location
	private int distanceRangeKM = 0;
	/**
	 * A value of 0 means not set; getLocationConfig replaces it with the default before use.
	 */
	private int topLimit = 0;
	/**
	 * Derived only in getLocationConfig from distanceRangeKM, and sent with "999" city requests.
	 */
	private double distanceRangeMile = 0;

	/**
	 * Reads the distance in km and the top limit from local data and treats a stored 0 as missing.
	 * Fresh storage therefore gives 15 km, about 9.32 miles, and a limit of 35.
	 */
	public void getLocationConfig() {
		distanceRangeKM = localDataHelper.GetDataInt(LocalDataHelper.KeyCacheMyLocationConfigDistanceRange);
		if (distanceRangeKM == 0)
			distanceRangeKM = 15;
		// The stored range is in kilometres, but the request takes miles. It is divided by 1.609344,
		// so the default 15 km becomes about 9.32.
		distanceRangeMile = distanceRangeKM / 1.609344d;

		topLimit = localDataHelper.GetDataInt(LocalDataHelper.KeyCacheMyLocationConfigTopLimit);
		if (topLimit == 0)
			topLimit = 35;
	}

	/**
	 * Stores kilometres, not the mile value, together with the limit, as strings under the same
	 * keys that getLocationConfig reads.
	 */
	public void setLocationConfig() {
		localDataHelper.SetData(LocalDataHelper.KeyCacheMyLocationConfigDistanceRange, String.valueOf(distanceRangeKM));
		localDataHelper.SetData(LocalDataHelper.KeyCacheMyLocationConfigTopLimit, String.valueOf(topLimit));
	}

	public void onShowHeatMap(View view) {
		trackScreen("Show Map");
		Intent intent = new Intent(this, UsersMapActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens a dialog with two seek bars for the "999" city filter. Moving a bar changes only the
	 * fields and labels; the values are saved and the list reloaded only on OK.
	 */
	public void onEditLocationConfig(View view) {
		dialog = new Dialog(this);
		// Cancelling leaves the edited fields in memory unsaved, and the next getLocationConfig
		// reloads the stored values over them.
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_location);
		Button btnOK = (Button) dialog.findViewById(R.id.dialogloc_btnOk);
		final SeekBar seekBarDistanceRange = (SeekBar) dialog.findViewById(R.id.seekBar_distanceRange);
		final SeekBar seekBarTopLimit = (SeekBar) dialog.findViewById(R.id.seekBar_topLimit);
		final TextView tv_locDistanceRange = (TextView) dialog.findViewById(R.id.tv_locDistanceRange);
		final TextView tv_locTopLimit = (TextView) dialog.findViewById(R.id.tv_locTopLimit);
		getLocationConfig();
		// Maps kilometres to the seek bar: position 0 stands for 2 km and each other position for
		// 5 km, so 15 km gives position 3.
		if (distanceRangeKM == 2)
			seekBarDistanceRange.setProgress(0);
		else
			seekBarDistanceRange.setProgress(distanceRangeKM / 5);
		// The top limit maps as position = limit / 5 - 1, so the default 35 gives position 6 and a
		// limit of 5 gives position 0.
		seekBarTopLimit.setProgress((topLimit / 5) - 1);
		tv_locDistanceRange.setText(String.format(getString(R.string.str_locDistanceRange), String.valueOf(distanceRangeKM)));
		tv_locTopLimit.setText(String.format(getString(R.string.str_locTopLimit), String.valueOf(topLimit)));
		seekBarDistanceRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// This is the inverse of the mapping above: position 0 gives 2 km, and position 4
				// gives 20 km.
				if (progress == 0)
					distanceRangeKM = 2;
				else
					distanceRangeKM = progress * 5;
				tv_locDistanceRange.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_locDistanceRange), String.valueOf(distanceRangeKM))));
				tv_locTopLimit.setText(String.format(getString(R.string.str_locTopLimit), String.valueOf(topLimit)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekBarTopLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Position 0 gives a limit of 5, and each further position adds 5.
				topLimit = (progress + 1) * 5;
				tv_locDistanceRange.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_locDistanceRange), String.valueOf(distanceRangeKM))));
				tv_locTopLimit.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_locTopLimit), String.valueOf(topLimit))));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves first, so that RefreshList, which calls getLocationConfig for the "999"
				// filter, sends the new values.
				setLocationConfig();
				trackScreen("Edit Location Config");
				dialog.dismiss();
				RefreshList();
			}
		});

		dialog.show();
	}

	/**
	 * Sets ActiveTab to 0, so the next right-to-left fling selects the month tab. No date tab is
	 * highlighted, and any exception from RefreshList is ignored.
	 */
	public void onY2016(View view){
		ActiveTab = 0;
		resetDateIntervalButtons();
		btnY2016.setBackgroundResource(R.drawable.y2016_pressed);
		dateInterval = PwmEnumDateInterval.Y2016;
		try {
			RefreshList();
		}
		catch (Exception ex){
		}
	}

	public void onEditLocation(View view) {
		Intent intent = null;
		// Uses the same purchase gate as onEditCity but a separate config flag. On success it
		// finishes this activity and opens the location editor with the "City" filter and the
		// "999" filter value.
		if (!(BillingHelper.GetCurrentStatus().IsBuyBonusVersion || BillingHelper.GetCurrentStatus().IsBuyRemoveAd || ConfigHelper.IsFreeLocationChange)) {
			trackScreen("Edit Location - To Store");
			intent = new Intent(this, StoreActivity.class);
		} else {
			intent = new Intent(this, UpdateLocationActivity.class);
			intent.putExtra("ListType", listType);
			intent.putExtra("FilterType", "City");
			intent.putExtra("FilterValue", "999");
			trackScreen("Edit Location - To Edit");
			finish();
		}
		startActivity(intent);
	}
}
