package com.fenlazo.com.fragment;

import android.view.View;

import com.fenlazo.com.customview.MySliderButton;

/**
 * A click on the toast switch flips it; the switch then tells ToastSwitchListener, which stores it.
 */
final class ToastToggleClickListener implements View.OnClickListener {
	final AboutFragment fragment;

	ToastToggleClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((MySliderButton) view).toggle();
	}
}
