/*
 * Collects every installed package except this app into two lists owned by the caller, one for
 * system apps and one for user apps, for an expandable adapter. On the main thread, onPreExecute
 * empties both lists and refreshes the adapter. doInBackground then fills and sorts the lists off
 * the main thread, and onPostExecute sends message 82 to the caller's handler. The static
 * stopRequested flag is reset by the constructor and again after completion, and setting it lets
 * other code cut the scan short between packages.
 */
package com.fenlazo.com.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.fenlazo.com.adapter.DeleteAppExpandableAdapter;
import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.sort.AppItemComparator;
import com.fenlazo.com.util.PinyinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries the {@link PackageManager} and fills the user and system app lists
 * with all the installed apps.
 */
public final class AppListLoader extends AsyncTask<Object, DeleteAppItem, Integer> {
	
	/**
	 * These lists and the adapter are shared with the caller: the task writes its results into
	 * them instead of returning them.
	 */
	private ArrayList<DeleteAppItem> userApps;
    private ArrayList<DeleteAppItem> systemApps;
    private DeleteAppExpandableAdapter adapter;
    /**
     * The worker loop reads this flag before each package. Setting it true ends the loop early,
     * but the lists are still sorted and message 82 is still sent.
     */
    public static boolean stopRequested = false;
    public static boolean scanning = false;
    private Handler handler;
    private Context context;
    public AppListLoader(Context context,Handler handler,ArrayList<DeleteAppItem> userApps,ArrayList<DeleteAppItem> systemApps,DeleteAppExpandableAdapter adapter) {
    	stopRequested = false;
    	this.context = context;
    	this.handler = handler;
   	 	this.userApps = userApps;
        this.systemApps = systemApps;
        this.adapter = adapter;
    }

    /**
     * Returns null in every case, because the results are carried by userApps and systemApps. If
     * listing the packages throws, it waits one second and tries once more.
     */
    private Integer loadInstalledApps() {
    	List<PackageInfo> packageInfos = null;
    	PackageManager pm = null;
    	try {
         pm = context.getPackageManager();
         packageInfos = pm.getInstalledPackages(
        		 PackageManager.GET_SIGNATURES);
    	}catch(Exception e) {
    		try {
    			Thread.sleep(1000);
    			pm = context.getPackageManager();
    			packageInfos = pm.getInstalledPackages(
    					PackageManager.GET_SIGNATURES);
    		}catch(Exception e1) {
    			e1.printStackTrace();
    		}
    	}
        for (int i = 0;i < packageInfos.size() && !stopRequested;i++) {
        	PackageInfo packageInfo = packageInfos.get(i);
            final ApplicationInfo info = packageInfo.applicationInfo;
            String path = info.sourceDir;
            if (path == null) continue;
            File file = new File(path);
 
             if(info.packageName.equals(context.getPackageName())){//将本应用程序过滤掉
                 continue;
             }
            //更新过的系统应用(FLAG_UPDATED_SYSTEM_APP)按第三方应用处理
            boolean systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && 
                    (info.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
      		DeleteAppItem item = new DeleteAppItem();
    		item.setAppPackage(info.packageName);
    		String name = info.loadLabel(pm).toString();
    		item.setAppName(name);
    		item.setVersionName(packageInfo.versionName);
    		// The sort key is the first character of the pinyin form, upper-cased. A result
    		// starting with 'c' gives "C", a digit such as "3" stays "3", and anything else, such
    		// as "@", becomes "#".
    		String py = PinyinUtils.toPinyin(name).substring(0,1).toUpperCase();
    		if(py.matches("[A-Z]")) {
    			item.setSortLetters(py);
    		}else {
    			if(py.matches("[0-9]")) {
    				item.setSortLetters(py);
    			}else {
    				item.setSortLetters("#");
    			}
    		}
    		
    		item.setAppIcon(info.loadIcon(pm));
    		item.setCodePath(path);
    		// The recorded size is only that of the APK at sourceDir, as File.length() reports it,
    		// which is 0 for a file that does not exist.
    		item.setCodeSize(file.length());
            try {
            	Thread.sleep(1);
            }catch(InterruptedException e) {
            	e.printStackTrace();
            }
     		if(systemApp) {//系统应用
     			item.setSystemApp(true);
     			this.systemApps.add(item);
     		}else {//第三方应用
     			item.setSystemApp(false);
     			userApps.add(item);
     		}
        }
        // Sorting runs once after the loop, so the lists are unordered while they are being
        // filled.
        Collections.sort(this.systemApps, new AppItemComparator());
        Collections.sort(this.userApps, new AppItemComparator());
        return null;
    }

    @Override
    protected final void onProgressUpdate(DeleteAppItem... apps) {
        super.onProgressUpdate(apps);
    }

    /**
     * 在调用doInBackground之前调用，与onPostExecute方法配对
     */
    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();
    	// Clearing here, on the main thread before the worker starts, means a repeated run begins
    	// from empty lists and the adapter drops the entries of the previous scan.
    	this.systemApps.clear();
    	this.userApps.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 在后台操作完成后调用，用于更新UI
     */
    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // stopRequested is cleared before the handler hears about completion, so a load started
        // from that message is not cut short by a stale flag.
        stopRequested = false;
        Message msg = new Message();
        msg.what = 82;
        handler.sendMessage(msg);
    }

    /**
     * 在后台线程中加载已安装的应用,其余方法在主线程中进行
     */
    @Override
    protected final Integer doInBackground(Object... params) {
    	return loadInstalledApps();
    }

}
