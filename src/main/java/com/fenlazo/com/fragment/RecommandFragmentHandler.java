package com.fenlazo.com.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenlazo.com.entity.RecommandEntity;

import java.util.ArrayList;

/**
 * Puts the loaded recommendations into the fragment's list and refreshes it (message 1).
 */
final class RecommandFragmentHandler extends Handler {
	/** The last list LoadRecommandRunnable fetched. */
	volatile ArrayList<RecommandEntity> loaded;
	final RecommandAppFragment fragment;

	RecommandFragmentHandler(RecommandAppFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Messages run after onCreateView has returned, so the adapter exists.
			fragment.entities.clear();
			fragment.entities.addAll(loaded);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
