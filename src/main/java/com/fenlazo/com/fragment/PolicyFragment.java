/*
 * Shows per-uid policies in a list. PolicyAdapter is built over policyList and policyUidSet, and
 * each resume starts LoadPoliciesRunnable on a new thread and attaches the adapter again. A
 * SqlChangedReceiver for the "com.fenlazo.com.sqlchange" broadcast is registered when the view is
 * created and unregistered in onDestroy, and a PolicyFragmentHandler is kept in handler.
 */
package com.fenlazo.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.adapter.PolicyAdapter;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.receiver.SqlChangedReceiver;
import com.fenlazo.com.util.TrackerUtils;

import java.util.ArrayList;
import java.util.TreeSet;

public class PolicyFragment extends Fragment{
	private View rootView;
	private Activity activity;
	private float density;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	TextView emptyText;
	private ImageView bgImage;
	ListView listView;
	PolicyAdapter adapter;
	private int screenWidth; 
	LinearLayout imageLayout;
	/**
	 * The framework needs this constructor to recreate the fragment; the other fields then keep
	 * their default values.
	 */
	public PolicyFragment() {
		
	}
	public PolicyFragment(Activity activity,float density,
			LinearLayout headerLayout,
			LinearLayout footerLayout,
			TextView emptyText) {
		this.activity = activity;
		this.density = density;
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
		this.emptyText = emptyText;
	}
	ArrayList<UidPolicy> uidPolicies = new ArrayList<UidPolicy>();
	/**
	 * A TreeSet keeps uids sorted and free of duplicates. Only policyList and policyUidSet are
	 * handed to the adapter.
	 */
	TreeSet<Integer> uidSet = new TreeSet<Integer>();
	ArrayList<UidPolicy> policyList = new ArrayList<UidPolicy>();
	TreeSet<Integer> policyUidSet = new TreeSet<Integer>();
	private IntentFilter filter;
	/**
	 * The currently set friction scale.
	 */
	private float frictionScale = 4.0f;
	final void loadPolicies() {
	    new Thread(new LoadPoliciesRunnable(this)).start();
    }

	    @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                           Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.policy_fragment, container, false);
		this.bgImage = (ImageView)rootView.findViewById(R.id.bgImage);
		
		listView = (ListView) rootView.findViewById(R.id.lv_content);
		imageLayout = (LinearLayout) rootView.findViewById(R.id.lv_image);
	    adapter = new PolicyAdapter(getActivity(), policyList, policyUidSet);
	      filter = new IntentFilter("com.fenlazo.com.sqlchange");
	      getActivity().registerReceiver(sqlChangedReceiver,filter);
	      WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
	      screenWidth = wm.getDefaultDisplay().getWidth();

	      TrackerUtils.trackScreen(getActivity(), "Policy");
	      // ListView.setFriction exists only from API 11 (Honeycomb), hence the version check.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	      {
	        new PolicyFragmentHolder(this).fragment
	          .listView.setFriction(ViewConfiguration.getScrollFriction()*frictionScale);

	      }
	      // The background image is a square two thirds of the screen width, with the division
	      // done first: a width of 1080 gives 720 and a width of 1000 gives 666.
	      this.bgImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3 * 2, screenWidth / 3 * 2));
		
	    return rootView;
	  }
	private SqlChangedReceiver sqlChangedReceiver = new PolicyChangedReceiver(this);
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(sqlChangedReceiver);
	}
	Handler handler = new PolicyFragmentHandler(this);
	@Override
	public void onResume() {
		super.onResume();			
		try {
			// Policies are reloaded on every resume, not only when the view is first created, and
			// the adapter is set again afterwards.
			loadPolicies();

		}catch(Exception e) {
			
		}
		listView.setAdapter(adapter);
	}
}
