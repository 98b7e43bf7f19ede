package com.fenlazo.com.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlazo.com.R;
import com.fenlazo.com.adapter.RecommandAdapter;
import com.fenlazo.com.entity.RecommandEntity;
import com.fenlazo.com.util.TrackerUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a list of recommended apps. loadRecommendations runs LoadRecommandRunnable on a new
 * single-thread executor and records the screen view, and sendLoadedMessage posts message 1 to
 * RecommandFragmentHandler. onResume starts another load when the device language has changed.
 */
public class RecommandAppFragment extends Fragment{
	private ListView listView;
	ArrayList<RecommandEntity> entities = new ArrayList<RecommandEntity>();
	RecommandAdapter adapter;
	private void loadRecommendations() {
	      ExecutorService executor = Executors.newSingleThreadExecutor();
	      executor.execute(new LoadRecommandRunnable(this));
	      TrackerUtils.trackScreen(getActivity(), "RecommandApp");
	}
	 /**
	  * 通知handler推荐列表已加载
	  */
	 static void sendLoadedMessage(RecommandAppFragment fragment) {
		 Message message = new Message();
		 message.what = 1;
		 fragment.handler.sendMessage(message);
	 }
	 Handler handler = new RecommandFragmentHandler(this);
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		 View mainView = inflater.inflate(R.layout.app_fragment, null);
		 listView = (ListView) mainView.findViewById(R.id.lv_app);
		 // Loading starts before the adapter exists, and the adapter is then built over the same
		 // entities list.
		 loadRecommendations();
		 adapter = new RecommandAdapter(getActivity(),entities,listView);
		 listView.setAdapter(adapter);
		 return mainView;
	 }
	 @Override
	public void onDestroy() {
		 super.onDestroy();
	 }
	 
	 @Override
	public void onResume() {
		 super.onResume();
		 SharedPreferences localePrefs = this.getActivity().getSharedPreferences("recommandfragment_local_language", Activity.MODE_PRIVATE);
		 String locale = localePrefs.getString("recommandfragment_local_language", "");
		 // Until a language code has been saved, the check compares against the default value, so
		 // the first resume normally starts a second load on top of the one begun in onCreateView.
		 // Later resumes reload only after a language change.
		 if(!locale.equalsIgnoreCase(Locale.getDefault().getLanguage()) ) {
			 SharedPreferences.Editor editor = this
					 .getActivity().getSharedPreferences("recommandfragment_local_language", 
					 Activity.MODE_PRIVATE).edit();
			 editor.putString("recommandfragment_local_language", 
					 Locale.getDefault()
					 .getLanguage())
					 .commit();
			 loadRecommendations();
		 }
	 }
}
