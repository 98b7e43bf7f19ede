/*
 * The switch calls this after each change, and it writes the new on or off state to the settings
 * through SettingsUtil.
 */
package com.fenlazo.com.fragment;

import com.fenlazo.com.customview.OnSwitchListener;
import com.fenlazo.com.util.SettingsUtil;

/**
 * Stores the toast switch's new state.
 */
final class ToastSwitchListener implements OnSwitchListener {
	final AboutFragment fragment;

	ToastSwitchListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitch(boolean on) {
		SettingsUtil.setToastEnabled(fragment.activity, on);
	}
}
