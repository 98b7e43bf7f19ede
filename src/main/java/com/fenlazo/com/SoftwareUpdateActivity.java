package com.fenlazo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.fenlazo.com.util.ShellUtils;
import com.fenlazo.com.util.TrackerUtils;

import java.io.File;

public class SoftwareUpdateActivity extends Activity {
	
	private TextView contentView;
	
	private TextView titleView;
	
	private Button cancelButton;
	
	private Button updateButton;
	
	private String wifiState;
	
	private String version;
	
	private String apkMd5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_update_activity);
		
		Intent cmdIntent = getIntent();
		wifiState = cmdIntent.getStringExtra("wifi_state");
		version = cmdIntent.getStringExtra("version");
		apkMd5 = cmdIntent.getStringExtra("apk_md5");
		
		Intent intent = new Intent();
		intent.setAction("com.fenlazo.com.cancel.update.notification");
		sendBroadcast(intent);
		
		File myDir = getFilesDir();
		String chmodApkCommand = "chmod 6755 " + myDir + "/FenlaZo.apk";
		ShellUtils.execCommand(chmodApkCommand);
		
		String command = myDir + "/busybox md5sum " + myDir + "/FenlaZo.apk";
		String md5Value = ShellUtils.runCommand(command, false, true).output;
		String md5 = "";
		if (!TextUtils.isEmpty(md5Value)) {
			String[] parts = md5Value.split(" ");
			if (!TextUtils.isEmpty(parts[0]))
				md5 = parts[0];
		}
		if (TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(apkMd5)){
			finish();
		}
		contentView = (TextView) findViewById(R.id.tv_content);
		titleView = (TextView) findViewById(R.id.tv_title);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		updateButton = (Button) findViewById(R.id.bt_update);
		cancelButton.setOnClickListener(new SoftwareUpdateFinishListener(this));
		updateButton.setOnClickListener(new SoftwareUpdateClickListener(this));
		contentView.setText(wifiState);
		titleView.setText(getResources().getString(R.string.what_is_new, version));
		TrackerUtils.trackScreen(this, "UpdateAppDialog");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }

}
