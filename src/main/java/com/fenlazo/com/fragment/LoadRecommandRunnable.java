/*
 * Runs off the UI thread. It GETs the server url plus /recommend and parses the body as a JSON
 * array of objects into RecommandEntity items. It then stores the list on the fragment's handler
 * and asks the handler to show it. On a network or JSON error it logs and returns without touching
 * the shown list.
 */
package com.fenlazo.com.fragment;

import android.util.Log;

import com.fenlazo.com.entity.RecommandEntity;
import com.fenlazo.com.util.NetUtils;
import com.fenlazo.com.util.SettingsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the recommended apps from the server and hands them to the fragment's handler.
 */
final class LoadRecommandRunnable implements Runnable {
	private final String url;
	final RecommandAppFragment fragment;

	LoadRecommandRunnable(RecommandAppFragment fragment) {
		this.fragment = fragment;
		// The url is built once, when the runnable is made, so a later change to the server
		// setting reaches only a new instance.
		this.url = SettingsUtil.getServerUrl(fragment.getActivity()) + "/recommend";
	}

	@Override
	public void run() {
		ArrayList<RecommandEntity> list = new ArrayList<RecommandEntity>();
		try {
			JSONArray apps = new JSONArray(NetUtils.readText(url));
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				RecommandEntity entity = new RecommandEntity();
				// getString throws JSONException when a key is missing, so one incomplete entry
				// drops the whole list.
				entity.setApp_icon(app.getString("app_icon"));
				entity.setApp_name(app.getString("app_name"));
				entity.setApp_short_desc(app.getString("app_short_desc"));
				entity.setDownload_url(app.getString("download_url"));
				entity.setPackage_id(app.getString("package_id"));
				list.add(entity);
			}
		} catch (IOException e) {
			Log.w("LoadRecommand", "no list from " + url, e);
			return;
		} catch (JSONException e) {
			Log.w("LoadRecommand", "bad list from " + url, e);
			return;
		}
		// The handler copies the list into entities on the UI thread, where the adapter reads it.
		((RecommandFragmentHandler) fragment.handler).loaded = list;
		RecommandAppFragment.sendLoadedMessage(fragment);
	}
}
