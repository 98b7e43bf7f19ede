package com.fenlazo.com;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.DeviceInfo;
import com.fenlazo.com.util.FileUtils;
import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.com.util.TrackerUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public class RequestActivity extends Activity {
    Activity       activity;
    Handler        handler = new ProgressHandler(this);
    
    private ProgressThread timer;
    
    long delayMillis;
    
    ProgressBar    progressBar;
    private TextView  applicationTitleView;
    private TextView  manufacturerView;
    private TextView  requestPermissionView;
    private ImageView logoView ;
    private TextView  valueView;
    private TextView  appTitleView;
    private TextView  securityLevelView;
    private TextView  shadowView;
    private Button    grantButton;
    private Button    denyButton;
    
    
    LocalSocket socket;
    String      socketPath;
    boolean     startPending;
    private boolean responded;
    
    int desiredUid;

    int uid;
    
    static final HashMap<String, Integer> fieldLimits = new CommandMap();
    
    // longest value allowed for the given request field, 256 when the field is unknown
    static int getFieldLimit(String key) {
        Integer limit = fieldLimits.get(key);
        return limit == null ? 256 : limit.intValue();
    }
    
    // check what application send request,and set UI correctly
    final void checkCallerPackage() {
    	FileUtils.writeText(activity.getFilesDir() + "/request_log", System.currentTimeMillis()+":begin getpackageMange;",true);
        PackageManager pm = getPackageManager();
        String[] pkgs = pm.getPackagesForUid(uid);
        if (pkgs != null && pkgs.length > 0) {
        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":pkgs == null"+(pkgs==null)+"--------------pkgs.length = " + pkgs.length,true);
            for (String xpkg : pkgs) {
            	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
            			System.currentTimeMillis()+":check request pacagename;"+xpkg,true);
                boolean check1 =(AppDbHelper.getPolicy(RequestActivity.this,"com.kingoapp.root") == null);
                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
            			System.currentTimeMillis()+":KingoDatabaseHelper.get(RequestActivity.this,\"com.kingoapp.root\") == null"+check1+";",true);
                if ("com.kingoapp.root".equalsIgnoreCase(xpkg)) {
                	if(AppDbHelper.getPolicy(RequestActivity.this, "com.kingoapp.root") == null){
                		FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                    			System.currentTimeMillis()+":com.kingoapp.root requst permission;",true);
                		UidPolicy rootPolicy = new UidPolicy();
                        rootPolicy.policy = "allow";
                        rootPolicy.packageName = "com.kingoapp.root";
                        rootPolicy.until = 0;
                        rootPolicy.name = "DemoApp";
                        rootPolicy.uid = uid;
                        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                    			System.currentTimeMillis()+":begin save com.kingoapp.root to database;",true);
                        AppDbHelper.savePolicy(RequestActivity.this, rootPolicy);
                        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                    			System.currentTimeMillis()+":saved com.kingoapp.root to database;",true);
                        
                        responded = true;
                        try {
                        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                        			System.currentTimeMillis()+":begin tell su had allowed com.kingoapp.root to get permission;",true);
                            socket.getOutputStream().write("socket:ALLOW".getBytes());
                            FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                        			System.currentTimeMillis()+":had told su had allowed com.kingoapp.root to get permission;",true);
                        } catch (IOException e) {
                                e.printStackTrace();
                                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                            			System.currentTimeMillis()+":get exception when told su weather allowed com.kingoapp.root to get permission" + e.toString()+";",true);
                        }
                        finish();
                        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                    			System.currentTimeMillis()+":finish the activity;",true);
                	}
                }
				try {
					FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                			System.currentTimeMillis()+":cheack the request application except com.kingoapp.root;",true);
					PackageInfo info = pm.getPackageInfo(xpkg,
							PackageManager.GET_PERMISSIONS);
					PackageInfo signPackage = pm.getPackageInfo(xpkg,
							PackageManager.GET_SIGNATURES);
					//if request from shell,like try to get superuser or other
					String appTitle = info.applicationInfo.loadLabel(pm).toString();
		        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                			System.currentTimeMillis()+":the request application tilte = " + appTitle+";",true);
		        	if("Shell".equals(appTitle)){
		        		applicationTitleView.setText(activity.getResources().getString(R.string.name, "ADB Shell"));
		        		logoView.setImageResource(R.drawable.default_icon);
		        		FileUtils.writeText(activity.getFilesDir() + "/request_log", 
		                			System.currentTimeMillis()+":shell request permision ;",true);
		        	}else{
		        		applicationTitleView.setText(activity.getResources().getString(R.string.name, info.applicationInfo.loadLabel(pm)));
		        		logoView.setImageDrawable(info.applicationInfo.loadIcon(pm));
		        		FileUtils.writeText(activity.getFilesDir() + "/request_log", 
		                			System.currentTimeMillis()+":not shell request permision ;",true);
		        	}
					
					byte[] cert = signPackage.signatures[0].toByteArray();
	                try {
	                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
	                    X509Certificate x509cert = (X509Certificate) certFactory
	                            .generateCertificate(new ByteArrayInputStream(cert));
	                    String str = x509cert.getIssuerX500Principal().getName("RFC1779");
	                    String[] strs = str.split(",");
	                    String allName = "";
	                    for (int i = 0; i < strs.length; i++) {
	                        String name = strs[i];
	                        if (name.contains("O=")) {
	                            allName = name.substring(name.indexOf("=") + 1);
	                        }
	                    }
	                    valueView.setText(" : " + allName);

	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                			System.currentTimeMillis()+":get request application finished; ",true);
	                return;
				} catch (Exception e) {
					e.printStackTrace();
					FileUtils.writeText(activity.getFilesDir() + "/request_log", 
                			System.currentTimeMillis()+":throw exception when get request application; "+e.toString()+";",true);
				}     
            }
        } else {
            String name = getString(R.string.default_title);
            logoView.setImageResource(R.drawable.default_icon);
            applicationTitleView.setText(activity.getResources().getString(R.string.name, name));
            FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":pkgs == null || pkgs.length = 0; ",true);
        }
    }
    
    
    // finish activity,and save the action info to database.
    final void respond(boolean response, Integer until) {
    	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":handleAction();",true);
        responded = true;
        try {
            socket.getOutputStream().write(("socket:" + (response?"ALLOW":"DENY")).getBytes());
            FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":handleAction() write action = "+response+";",true);
        }catch(Exception e){
        	e.printStackTrace();
        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":throw exception when write action = "+e.toString()+";",true);
        }
        try {
            if (until != -1) {
                String policyString = until != 0 ? "interactive" : response ? "allow" : "deny";
                UidPolicy policy = new UidPolicy();
                policy.policy = policyString;
                policy.uid = uid;
                policy.command = null;
                policy.until = until;
                
                policy.desiredUid = desiredUid;
                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
            			System.currentTimeMillis()+":handleAction begin save info into database;",true);
                AppDbHelper.savePolicy(this, policy);
                TrackerUtils.trackEventWithAction(this, RequestActivity.class.getSimpleName(), policy.packageName, policy.policy);
                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
            			System.currentTimeMillis()+":handleAction had save info into database;",true);
            }
        }catch(Exception e){
        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":handleAction thrrow exception when save info into database;"+e.toString()+";",true);
        }
        finish();
        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":handleAction close the activity;",true);
    }
    
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":into requestactivity;",true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.su_request);
        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":openRequestActivity;",true);
        
        int speedFactor = SettingsUtil.getSpeedFactor(getApplicationContext());
        delayMillis = 1000L / (100L / speedFactor);
        
        // mark as not cancelable if possible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ActivityRef(this);
            setFinishOnTouchOutside(false);
        }
        
        FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":cheack weather the intent equals null;",true);
        Intent intent = getIntent();
        if (intent == null) {
        	FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":intent equals null,finish the activity;",true);
            finish();
        } else {
            socketPath = intent.getStringExtra("socket");
            FileUtils.writeText(activity.getFilesDir() + "/request_log", 
        			System.currentTimeMillis()+":cheack weather the mSocketPath equals null;",true);
            if (socketPath == null) {
                finish();
                FileUtils.writeText(activity.getFilesDir() + "/request_log", 
            			System.currentTimeMillis()+":mSocketPath equals null,finish the activity;",true);
            } else {
                new ActivityHost(this).start();
                
                logoView = (ImageView) findViewById(R.id.iv_logo);
                applicationTitleView = (TextView) findViewById(R.id.tv_application_title);
                appTitleView = (TextView) findViewById(R.id.tv_app_title);
                securityLevelView = (TextView) findViewById(R.id.tv_security_level);
                manufacturerView = (TextView) findViewById(R.id.tv_manufacturer);
                requestPermissionView = (TextView) findViewById(R.id.request_permission);
                progressBar = (ProgressBar) findViewById(R.id.progressbar);
                grantButton = (Button) findViewById(R.id.bt_grant);
                denyButton = (Button) findViewById(R.id.bt_deny);
                valueView = (TextView) findViewById(R.id.tv_value);
                shadowView = (TextView) findViewById(R.id.tv_shadow);
                
                appTitleView.setTextSize(DeviceInfo.toScaledPixels(activity, 62));
                applicationTitleView.setTextSize(DeviceInfo.toScaledPixels(activity, 48));
                securityLevelView.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                manufacturerView.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                valueView.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                shadowView.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                requestPermissionView.setTextSize(DeviceInfo.toScaledPixels(activity, 46));
                grantButton.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                denyButton.setTextSize(DeviceInfo.toScaledPixels(activity, 36));
                
                appTitleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Arial.ttf"));
                
                grantButton.setOnClickListener(new TrueClickListener(this));
                
                denyButton.setOnClickListener(new FalseClickListener(this));
                if(startPending){
                	checkCallerPackage();
                }
                TrackerUtils.trackScreen(this, "RequestActivityDialog");
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (socketPath == null) return; // started without "socket": nothing to answer or delete
        if (!responded) {
            respond(false, (int)(System.currentTimeMillis() / 1000L));
        }
        
        try {
            if (socket != null)
                socket.close();
        } catch (Exception _ex) { }
        new File(socketPath).delete();
        Intent intent = new Intent();
		intent.setAction("com.fenlazo.com.sqlchange");
		this.sendBroadcast(intent);
		FileUtils.writeText(activity.getFilesDir() + "/request_log", 
    			System.currentTimeMillis()+":close the request activity;",true);
    }
     @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override protected void onPause() {
       super.onPause();
           timer.cancelled = true;
    }

    @Override protected void onResume() {
       super.onResume();
           progressBar.setMax(100);
           progressBar.setProgress(0);
           timer = new ProgressThread(this);
           timer.cancelled = false;
           timer.start();
    }
    @Override protected void onStop() {
        super.onStop();
        finish();
    }
    
    
}
