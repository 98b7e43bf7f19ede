package com.fenlazo.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.com.util.TrackerUtils;

public class SuUpdatingActivity extends Activity {
	
	public static void launchIfAllowed(Context context) {
        if (SettingsUtil.isAllowed(context)) {
        	Intent intent = new Intent();
    		intent.setClass(context, SuUpdatingActivity.class);
    		context.startActivity(intent);
        }
	}
	
	private ImageView loadingView;
	
	private Animation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.su_updating_layout);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.roate_self);
        loadingView.startAnimation(rotateAnimation);
        
      // mark as not cancelable if possible
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
     	new SuUpdatingActivityHolder(this);
         setFinishOnTouchOutside(false);
     }
     TrackerUtils.trackScreen(this, "UpdatingSuDialog");
    }
    
    private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        try{
    	unregisterReceiver(finishReceiver);
        }catch(Exception e){
        }
        loadingView.clearAnimation();
    }
    
    private class FinishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			
		}
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.fenlazo.com.finishloading");
    	registerReceiver(finishReceiver, filter);
    }

}
