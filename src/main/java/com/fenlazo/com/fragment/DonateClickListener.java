/*
 * A click listener that opens the donation url, read from the string resources, through
 * NetworkUtils.openUrl on the fragment's activity.
 */
package com.fenlazo.com.fragment;

import android.view.View;

import com.fenlazo.com.R;
import com.fenlazo.com.util.NetworkUtils;

/**
 * Opens the donation page.
 */
final class DonateClickListener implements View.OnClickListener {
	final AboutFragment fragment;

	DonateClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		NetworkUtils.openUrl(fragment.activity, fragment.activity.getString(R.string.about_url_donate));
	}
}
