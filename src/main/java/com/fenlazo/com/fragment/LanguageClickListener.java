/*
 * One object is both the row's click listener and the dialog's choice listener. A click opens a
 * single-choice list of language names. Picking one sets the default locale and the resources'
 * configuration to the matching code, closes the dialog and calls onResume to redraw the labels.
 */
package com.fenlazo.com.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.fenlazo.com.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Lets the user pick the app's language, then has onResume redraw the labels in it.
 */
final class LanguageClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final AboutFragment fragment;

	LanguageClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		String[] codes = fragment.activity.getResources().getStringArray(R.array.about_language_codes);
		// about_language_codes must line up index by index with about_language_names. indexOf
		// gives -1 for a language not in the list, which leaves no item checked.
		new AlertDialog.Builder(fragment.activity)
				.setTitle(R.string.about_language)
				.setSingleChoiceItems(R.array.about_language_names,
						Arrays.asList(codes).indexOf(Locale.getDefault().getLanguage()), this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Locale locale = new Locale(fragment.activity.getResources().getStringArray(R.array.about_language_codes)[which]);
		Locale.setDefault(locale);
		Resources resources = fragment.activity.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		dialog.dismiss();
		fragment.onResume();
	}
}
