/*
 * A click listener that opens the Facebook page url, read from the string resources, through
 * NetworkUtils.openUrl on the fragment's activity.
 */
package com.fenlazo.com.fragment;

import android.view.View;

import com.fenlazo.com.R;
import com.fenlazo.com.util.NetworkUtils;

/**
 * Opens the Facebook page.
 */
final class FacebookClickListener implements View.OnClickListener {
	final AboutFragment fragment;

	FacebookClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		NetworkUtils.openUrl(fragment.activity, fragment.activity.getString(R.string.about_url_facebook));
	}
}
