package com.fenlazo.com.customview;

/**
 * Told the new state when a MySliderButton is toggled.
 */
public interface OnSwitchListener {
	void onSwitch(boolean on);
}
