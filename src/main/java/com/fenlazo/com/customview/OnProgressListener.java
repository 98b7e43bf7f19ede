package com.fenlazo.com.customview;

/**
 * Told the new progress when the user moves a MySeekBar.
 */
public interface OnProgressListener {
	void onProgressChanged(int progress);
}
