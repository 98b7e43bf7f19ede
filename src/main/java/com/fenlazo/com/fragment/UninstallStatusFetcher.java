package com.fenlazo.com.fragment;

import com.fenlazo.com.util.ShellUtils;

/**
 * In the background, asks a root shell whether su is on the device and sends the answer (arg1 1
 * or 0) to the fragment's handler: root can only be removed while it is there.
 */
final class UninstallStatusFetcher implements Runnable {
	final AboutFragment fragment;

	UninstallStatusFetcher(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int present = ShellUtils.execCommand("which su") == 0 ? 1 : 0;
		fragment.handler.obtainMessage(0, present, 0).sendToTarget();
	}
}
