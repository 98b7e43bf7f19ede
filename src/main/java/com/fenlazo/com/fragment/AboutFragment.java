/*
 * Builds the about and settings screen. It inflates the layout, starts a background
 * UninstallStatusFetcher, binds each row to its click or change listener, and sizes and styles the
 * rows from dimension resources. The toast switch and the timespan seek bar start from values
 * stored through SettingsUtil. An AboutViewHandler is created with the fragment and kept in
 * handler. On each resume the labels are reloaded when the device language differs from the one
 * last recorded in this fragment's own preference file.
 */
package com.fenlazo.com.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.customview.MyDrawbleText;
import com.fenlazo.com.customview.MySeekBar;
import com.fenlazo.com.customview.MySliderButton;
import com.fenlazo.com.util.DeviceInfo;
import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.com.util.TrackerUtils;
import com.fenlazo.com.util.VersionUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AboutFragment extends Fragment{
	private View rootView;
	private String versionName; 
	private TextView versionText,
			versionTitleText;
	private MyDrawbleText kingoRootText,
			facebookText,
			donateText,
			toastNotificationText,
			promptTimespanText,
			languageText;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	private TextView timeLabel;
	private MySeekBar timeSeekBar;
	TextView timeText;
	MyDrawbleText removePermissionText;
	private MySliderButton  toastSwitch;
	Activity activity;
	private int rightDrawableWidth;
	private int rightDrawableSize;
	private int bgWidth;
	private int bgLeft;
	private int bgRightWidth;
	private int bgHeight;
	private int rightMargin;
	/**
	 * The framework uses this empty constructor when it recreates the fragment, and headerLayout,
	 * footerLayout and timeLabel then stay null.
	 */
	public AboutFragment() {
		
	} 
	/**
	 * Stores the three views given by the host; no other code in this class assigns them.
	 */
	public AboutFragment(LinearLayout headerLayout,
			LinearLayout footerLayout,
			TextView timeLabel) {
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
		this.timeLabel = timeLabel;
	}
	Handler handler = new AboutViewHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.about_fragment, container, false);
		this.activity = getActivity();
		versionName = VersionUtils.getVersionName(getActivity());
		// Icon width and icon height are read from the same dimension, so the right-hand arrow is
		// square. bgRightWidth likewise repeats bgWidth.
		rightDrawableWidth = (int)this.activity.getResources().getDimension(R.dimen.about_textView_drawble_right_width);
		rightDrawableSize = (int)this.activity.getResources().getDimension(R.dimen.about_textView_drawble_right_width);
		bgWidth = (int)this.activity.getResources().getDimension(R.dimen.about_textView_bg_width);
		// bgLeft is passed as the divider height in applyTextStyle, so every row that uses it gets
		// a divider of height 1.
		bgLeft = 1;
		bgRightWidth = (int)this.activity.getResources().getDimension(R.dimen.about_textView_bg_width);
		bgHeight = (int)this.activity.getResources().getDimension(R.dimen.about_textView_bg_height);
		rightMargin = (int)this.activity.getResources().getDimension(R.dimen.about_textView_right_margin);
		// A new single-thread executor runs the fetcher each time the view is created, which keeps
		// that work off the main thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new UninstallStatusFetcher(this));
		kingoRootText       = (MyDrawbleText)rootView.findViewById(R.id.tv_kingo_root);
		facebookText        = (MyDrawbleText)rootView.findViewById(R.id.tv_face_book);
		donateText          = (MyDrawbleText)rootView.findViewById(R.id.tv_donate);
		versionText         = (TextView)rootView.findViewById(R.id.tv_version);
		toastNotificationText = (MyDrawbleText)rootView.findViewById(R.id.tv_toast_notification);
		promptTimespanText  = (MyDrawbleText)rootView.findViewById(R.id.tv_prompt_timespan);
		toastSwitch         = (MySliderButton)rootView.findViewById(R.id.iv_toast);
		timeSeekBar         = (MySeekBar)rootView.findViewById(R.id.seek_bar);
		timeText            = (TextView)rootView.findViewById(R.id.tv_time);
		removePermissionText = (MyDrawbleText)rootView.findViewById(R.id.tv_remove_permission);
		languageText = (MyDrawbleText)rootView.findViewById(R.id.tv_language);
		versionTitleText = (TextView)rootView.findViewById(R.id.tv_version_title);
		
        kingoRootText.setOnClickListener(new KingoRootClickListener(this));
		facebookText.setOnClickListener(new FacebookClickListener(this));
		donateText.setOnClickListener(new DonateClickListener(this));
		toastSwitch.setOnClickListener(new ToastToggleClickListener(this));
		languageText.setOnClickListener(new LanguageClickListener(this));
		toastSwitch.setListener(new ToastSwitchListener(this));
		timeSeekBar.setListener(new DialogTimeSeekListener(this));
		removePermissionText.setOnClickListener(new RemovePermissionClickListener(this));
		// The switch reflects the stored toast setting before the user touches it.
		if(SettingsUtil.isToastEnabled(activity)) {
			toastSwitch.setOn(true);
		}else {
			toastSwitch.setOn(false);
		}

		// The stored timespan drives both the label (a value of 10 shows as "10s") and the seek
		// bar position set further down.
		int timespan = SettingsUtil.getTimeSpan(activity);
		versionText.setText(getResources().getString(R.string.about_version, versionName));
		timeText.setText(String.valueOf(timespan) + "s");
		// Only screens that are not large get fixed text sizes: 42 for the row labels and 30 for
		// the version number, each converted through DeviceInfo.toScaledPixels.
		if(!DeviceInfo.isLargeScreen(getActivity())) {
			this.kingoRootText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.facebookText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.donateText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.versionTitleText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.versionText.setTextSize(DeviceInfo.toScaledPixels(activity,30));
			this.toastNotificationText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.promptTimespanText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.removePermissionText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
			this.languageText.setTextSize(DeviceInfo.toScaledPixels(activity,42));
		}
		// One typeface is loaded from assets and shared by all nine text views.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Arial.ttf");
		this.kingoRootText.setTypeface(tf);
		this.facebookText.setTypeface(tf);
		this.donateText.setTypeface(tf);
		this.versionTitleText.setTypeface(tf);
		this.versionText.setTypeface(tf);
		this.toastNotificationText.setTypeface(tf);
		this.promptTimespanText.setTypeface(tf);
		this.removePermissionText.setTypeface(tf);
		this.languageText.setTypeface(tf);
		//toastSwitch
		int totalWidth = (int)this.activity.getResources().getDimension(R.dimen.about_weather_toast_width);
		// For the switch, the full width goes to setWidth, the track height to setTrackHeight, the
		// circle diameter to setHeight and the stroke dimension to setThumbRadius.
		this.toastSwitch.setWidth(totalWidth);
		int height = (int)this.activity.getResources().getDimension(R.dimen.about_weather_toast_height);
		this.toastSwitch.setTrackHeight(height);
		int circleDiameter = (int)this.activity.getResources().getDimension(R.dimen.about_weather_circle_diameter);
		this.toastSwitch.setHeight(circleDiameter);
		int radius = (int)this.activity.getResources().getDimension(R.dimen.about_weather_circle_stroke);
		this.toastSwitch.setThumbRadius(radius);
		//timeSeekBar
		this.timeSeekBar.setTrackHeight(this.activity.getResources().getDimension(R.dimen.about_weather_toast_height));
		int thumbWidth = (int)this.activity.getResources().getDimension(R.dimen.about_weather_circle_diameter);
		this.timeSeekBar.setThumbWidth(thumbWidth);
		this.timeSeekBar.setDefaultMax();
		// Progress counts from 5, so a stored timespan of 8 puts the thumb at 3.
		this.timeSeekBar.setProgress(timespan - 5);
		// The five navigation rows share one arrow size and one divider. In argument order, the
		// divider is bgWidth by bgLeft and the view is bgRightWidth by bgHeight.
		applyTextStyle(removePermissionText,rightDrawableWidth,rightDrawableSize,
				bgWidth,bgLeft,bgRightWidth,bgHeight,rightMargin);
		applyTextStyle(this.languageText,rightDrawableWidth,rightDrawableSize,
				bgWidth,bgLeft,bgRightWidth,bgHeight,rightMargin);
		applyTextStyle(this.kingoRootText,rightDrawableWidth,rightDrawableSize,
				bgWidth,bgLeft,bgRightWidth,bgHeight,rightMargin);
		applyTextStyle(this.facebookText,rightDrawableWidth,rightDrawableSize,
				bgWidth,bgLeft,bgRightWidth,bgHeight,rightMargin);
		applyTextStyle(this.donateText,rightDrawableWidth,rightDrawableSize,
				bgWidth,bgLeft,bgRightWidth,bgHeight,rightMargin);
		// The toast and timespan rows pass zero for the icon and divider sizes and use a box that
		// is half-width wide and toast-height high.
		applyTextStyle(this.toastNotificationText,0,0,0,0,
				(int)this.activity.getResources().getDimension(R.dimen.about_textView_bg_half_width),
				(int)this.activity.getResources().getDimension(R.dimen.about_toast_height),
				rightMargin);
		applyTextStyle(this.promptTimespanText,0,0,0,0,
				(int)this.activity.getResources().getDimension(R.dimen.about_textView_bg_half_width),
				(int)this.activity.getResources().getDimension(R.dimen.about_toast_height),
				rightMargin);
		// Reports the screen to the tracker as "About" each time the view is created.
		TrackerUtils.trackScreen(activity, "About");
		return rootView;
	}
	/**
	 * Sets the icon size, the divider size and the view size, in this order of arguments.
	 */
	private static void applyTextStyle(MyDrawbleText tv,int iconWidth,int iconHeight,int dividerWidth,int dividerHeight,
			int viewWidth,int viewHeight ,int rightMargin) {
		tv.setIconRes(R.drawable.arrow_zero);
		tv.setViewWidth(viewWidth);
		tv.setViewHeight(viewHeight);
		tv.setIconWidth(iconWidth);
		tv.setIconHeight(iconHeight);
		tv.setDividerWidth(dividerWidth);
		tv.setDividerHeight(dividerHeight);
		tv.setPaddingRight(rightMargin);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume compares the current language with the code last saved in this fragment's
		// own preference file.
		SharedPreferences localePrefs = activity.getSharedPreferences("aboutactivity_local_language", Activity.MODE_PRIVATE);
		String locale = localePrefs.getString("aboutactivity_local_language", "");
		if(!locale.equalsIgnoreCase(Locale.getDefault().getLanguage()) ) {
			SharedPreferences.Editor editor = activity.getSharedPreferences("aboutactivity_local_language", Activity.MODE_PRIVATE).edit();
			// commit writes synchronously, so the new code is stored before the labels are reset,
			// and a later resume in the same language skips this block.
			editor.putString("aboutactivity_local_language", Locale.getDefault().getLanguage()).commit();
			// The labels are fetched again from resources so they follow the current locale, and
			// the version line is rebuilt with the saved versionName.
			this.toastNotificationText.setText(activity.getResources().getString(R.string.toast_notification));
			this.promptTimespanText.setText(activity.getResources().getString(R.string.prompt_timespan));
			this.removePermissionText.setText(activity.getResources().getString(R.string.about_remove_root_permission));
			this.languageText.setText(activity.getResources().getString(R.string.about_language));
			this.kingoRootText.setText(activity.getResources().getString(R.string.kingo_root));
			this.donateText.setText(activity.getResources().getString(R.string.donate));
			this.facebookText.setText(activity.getResources().getString(R.string.facebook));
			this.versionTitleText.setText(activity.getResources().getString(R.string.version));
			this.versionText.setText(activity.getResources().getString(R.string.about_version, versionName));
		}
	}
	
}
