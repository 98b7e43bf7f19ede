package com.fenlazo.com.fragment;

import com.fenlazo.com.customview.OnProgressListener;
import com.fenlazo.com.util.SettingsUtil;

/**
 * Progress p of the time bar is a prompt timespan of p + 5 seconds: shows and stores it.
 */
final class DialogTimeSeekListener implements OnProgressListener {
	final AboutFragment fragment;

	DialogTimeSeekListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(int progress) {
		int seconds = progress + 5;
		fragment.timeText.setText(seconds + "s");
		SettingsUtil.setTimeSpan(fragment.activity, seconds);
	}
}
