/*
 * Shows installed apps in a two-group expandable list with a pinned header. Group 0 holds system
 * apps and group 1 holds user apps, and children holds systemApps and userApps in the same order;
 * these lists are shared with DeleteAppExpandableAdapter, which also receives the fragment's
 * handler. onCreateView builds the lists, shows a spinner in place of the list and starts
 * LoadAppsRunnable on a new thread. onResume registers AppChangeReceiver for uninstall and install
 * broadcasts, reloads when SettingsUtil marks a refresh as pending, and removes the selected app
 * once it is no longer installed.
 */
package com.fenlazo.com.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.adapter.DeleteAppExpandableAdapter;
import com.fenlazo.com.application.SuApplication;
import com.fenlazo.com.customview.PinnedHeaderAdapter;
import com.fenlazo.com.customview.PinnedHeaderExpandableListView;
import com.fenlazo.com.database.AppRecordStore;
import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.entity.GroupViewItem;
import com.fenlazo.com.util.NetUtils;
import com.fenlazo.com.util.PackageUtils;
import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.com.util.TrackerUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DeleteFragment extends Fragment implements
    ExpandableListView.OnGroupCollapseListener,
    ExpandableListView.OnGroupExpandListener,
    PinnedHeaderAdapter
{
  /**
   * onResume checks this selection and sets it back to null once the package is gone.
   */
  public DeleteAppItem selectedApp;
  Activity activity;
  ImageView loadingView;
  PinnedHeaderExpandableListView listView;
  DeleteAppExpandableAdapter adapter;
  private ArrayList<GroupViewItem> groups;
  private LayoutInflater inflater;
  private ArrayList<ArrayList<DeleteAppItem>> children;

  ArrayList<DeleteAppItem> systemApps;

  ArrayList<DeleteAppItem> userApps;
  String pendingPackage;
  DeleteAppItem lastItem;
  Handler handler = new DeleteFragmentHandler(this);
  /**
   * Only registered in onResume and unregistered in onDestroy.
   */
  AppChangeReceiver appChangeReceiver = new AppChangeReceiver(this);

  boolean pendingLoad;
  private Animation spinAnimation;
  boolean refreshing;

  /**
   * A linear interpolator keeps the rotation speed even. The list is set to GONE, so it takes no
   * space while the apps load.
   */
  private void showLoading()
  {
    this.loadingView.setVisibility(View.VISIBLE);
    LinearInterpolator lin = new LinearInterpolator();
    this.spinAnimation.setInterpolator(lin);
    this.loadingView.startAnimation(this.spinAnimation);
    this.listView.setVisibility(View.GONE);
  }
  @Override
public View createPinnedHeaderView() {
    // The header is inflated with a null parent, so its layout params are set by hand to full
    // width and content height.
    View headerView = this.inflater.inflate(R.layout.expand_listview_group, null);
    headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return headerView;
  }

  @Override
public void configurePinnedHeader(View headerView, int groupPosition, boolean pinned)
  {
    GroupViewItem groupItem = this.groups.get(groupPosition);
    GroupViewItem adapterGroup = (GroupViewItem)this.adapter.getGroup(groupPosition);
    TextView titleView = (TextView)headerView.findViewById(R.id.group_title);
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    
    Animation titleAnimation = null;
    // When the adapter's group is marked as expanded from the top, the title fades to the light
    // state; otherwise it fades to the deeper one. In both cases oldIsExpand in groups records
    // which state was shown.
    if (adapterGroup.isTopExpand()) {
      titleAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.textview_alpha_light);
      titleView.startAnimation(titleAnimation);
      groupItem.setOldIsExpand(true);
    } else {
      titleAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.textview_alpha_deepen);
      titleView.startAnimation(titleAnimation);
      this.groups.get(groupPosition).setOldIsExpand(false);
    }
    // Position 0 is the system group and any other position is the user group. The count comes
    // from the matching children list, so 12 user apps give the user title followed by "(12)".
    String str = groupPosition == 0 ? 
    		this.activity.getResources().getString(R.string.expand_listview_grouptitle_systemapp) :
    		this.activity.getResources().getString(R.string.expand_listview_grouptitle_userapp);
    titleView.setText(str+ "(" + 
    		this.children.get(groupPosition).size() + ")");
  }
  @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.delete_fragment, null);
	    this.listView = ((PinnedHeaderExpandableListView)view
	      .findViewById(R.id.expandble_listview));
	    this.loadingView = ((ImageView)view.findViewById(R.id.iv_loading));
	    this.activity = getActivity();
	    this.inflater = LayoutInflater.from(getActivity());
	    // Group order is fixed here: index 0 must be system and index 1 must be user, to match
	    // children and the title choice in configurePinnedHeader.
	    this.groups = new ArrayList();
	    GroupViewItem systemGroup = new GroupViewItem();
	    systemGroup.setExpand(false);
	    systemGroup.setOldIsExpand(false);
	    this.groups.add(systemGroup);
	    GroupViewItem userGroup = new GroupViewItem();
	    userGroup.setExpand(false);
	    userGroup.setOldIsExpand(false);
	    this.groups.add(userGroup);
	    this.children = new ArrayList();
	    this.systemApps = new ArrayList();
	    this.userApps = new ArrayList();
	    this.children.add(this.systemApps);
	    this.children.add(this.userApps);
	    this.adapter = new DeleteAppExpandableAdapter(getActivity(),
	      this.listView, this, this.groups, this.children, this.handler);

	    this.spinAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.roate_self);

	    // showLoading hides the list before the background load starts.
	    showLoading();
	    TrackerUtils.trackScreen(getActivity(), "DeleteApp");
	    // A null group indicator removes the default expand arrow.
	    this.listView.setGroupIndicator(null);
	    this.listView.setOnGroupCollapseListener(this);
	    this.listView.setOnGroupExpandListener(this);
	    this.listView.setAdapter(this.adapter);
	    loadApps();
	    return view;
	}
  @Override
  public void onDestroy() {
    super.onDestroy();
    // unregisterReceiver throws for a receiver that is not registered, so the call is wrapped, and
    // the field is cleared so a second attempt is not made.
    try {
      if (this.appChangeReceiver != null) {
        this.activity.unregisterReceiver(this.appChangeReceiver);
        this.appChangeReceiver = null;
      }
    } catch (Exception e) {
    }
    // deleteItems is shared across the whole application and is emptied when this fragment is
    // destroyed.
    SuApplication.deleteItems.clear();
  }
  
  @Override
public void onGroupCollapse(int groupPosition) {
    // Collapse and expand both set the rotating flag and differ only in the two expand flags; the
    // adapter refresh then redraws the group.
    this.groups.get(groupPosition).setTopExpand(false);
    this.groups.get(groupPosition).setExpand(false);
    this.groups.get(groupPosition).setRoating(true);
    this.adapter.notifyDataSetChanged();
  }

  @Override
public void onGroupExpand(int groupPosition) {
    this.groups.get(groupPosition).setTopExpand(true);
    this.groups.get(groupPosition).setExpand(true);
    this.groups.get(groupPosition).setRoating(true);
    this.adapter.notifyDataSetChanged();
  }
  
  final void loadApps() {
	    new Thread(new LoadAppsRunnable(this)).start();
  }
  
  @Override
	public void onPause() {
	    super.onPause();
	    // Stops the spinner while the fragment is paused; showLoading starts it again on the next
	    // load.
	    this.loadingView.clearAnimation();
  }
  
  @Override
	public void onResume() {
	    super.onResume();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.fenlazo.com.uninstallappreceiver");
	    intentFilter.addAction("com.fenlazo.com.installappreceiver.succeed");
	    this.activity.registerReceiver(this.appChangeReceiver, intentFilter);

	    // A pending refresh shows the spinner, clears pendingLoad and sends message 96 to the
	    // handler. The stored flag is then reset, so each request is served once.
	    if (SettingsUtil.isRefreshPending(this.activity)) {
	      Message message = new Message();

	      showLoading();

	      message.what = 96;
	      this.pendingLoad = false;
	      this.handler.sendMessage(message);
	      SettingsUtil.setRefreshPending(this.activity, false);
	    }
	// If the chosen app is no longer installed, its uninstall succeeded: the app is dropped from app.sqlite,
	// removed from the list and reported, and the selection is cleared so this happens only once.
	if (this.selectedApp != null && !PackageUtils.isPackageInstalled(this.activity, this.selectedApp.getAppPackage(), true))
	{
		AppRecordStore.deleteApp(this.activity, this.selectedApp.getAppPackage(), "user_application");
	    this.userApps.remove(this.selectedApp);
	    NetUtils.startDelete(this.activity, this.selectedApp);
	    this.adapter.notifyDataSetInvalidated();
	      
	    TrackerUtils.trackEventWithAction(this.activity, "Delete", "user", this.selectedApp.getAppPackage());
	    this.selectedApp = null;
	}
	SharedPreferences localePrefs = this.activity.getSharedPreferences("deletefragment_local_language", Activity.MODE_PRIVATE);
	String locale = localePrefs.getString("deletefragment_local_language", "");
	// When the language has changed, the stored code is updated and the adapter is told to redraw
	// its rows.
	if(!locale.equalsIgnoreCase(Locale.getDefault().getLanguage()) ) {
		SharedPreferences.Editor editor = 
				this.activity.getSharedPreferences("deletefragment_local_language", 
				Activity.MODE_PRIVATE).edit();
		editor.putString("deletefragment_local_language", 
				Locale.getDefault()
				.getLanguage())
				.commit();
		this.adapter.notifyDataSetChanged();
	}
	  }
  @Override
public void onStart() {
    super.onStart();
  }

  @Override
public void onStop() {
    super.onStop();
  }
}
