/*
 * Robolectric tests of the Delete tab. Before each test, five packages are registered in the
 * shadow package manager, each with a temporary 2048-byte APK, and two of them carry the system
 * flag. The tab is opened by tapping it and then idling until the expandable list is visible. The
 * tests cover grouping into system and user apps, sort letters and order, the copy stored in the
 * tables read by AppRecordStore, reuse of those tables on a second visit, updates after an
 * uninstall or a package broadcast, the delete report sent to a RecommendServer, and removal of a
 * system app's code path through su.
 */
package com.fenlazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenlazo.com.database.AppRecordStore;
import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.stubs.RecommendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteFragmentTest {
    private Context context;
    /**
     * The temporary APK of the plain system app. The su test checks that this file is deleted.
     */
    private File systemApk;

    @Before
    public void installApps() throws Exception {
        context = RuntimeEnvironment.getApplication();
        install("com.example.notes", "中文笔记", 0);
        install("com.example.game", "4399游戏", 0);
        install("com.example.star", "★Star", 0);
        // An updated system app, with both flags set. The first test expects it in the user group.
        install("com.example.browser", "browser", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        systemApk = install("com.example.core", "Core Service", ApplicationInfo.FLAG_SYSTEM);
    }

    private File install(String pkg, String label, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Gives sourceDir a real file, so code that checks or removes an app's code path has
        // something to find. deleteOnExit removes any file a test leaves behind.
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        return apk;
    }

    /** Starts the launcher and taps the Delete tab; waits until the list replaces the spinner. */
    private ActivityController<MainActivity> openDeleteTab() throws InterruptedException {
        // Each call builds a new activity, so the second-visit test starts from a fresh one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_delete).performClick();
        waitFor(controller.get());
        return controller;
    }

    private static void waitFor(MainActivity activity) throws InterruptedException {
        // Runs up to 1000 rounds of idling plus a 10 ms sleep, about 10 s. The sleep lets work
        // outside the main looper finish before the next idle picks up its result.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View list = activity.findViewById(R.id.expandble_listview);
            if (list != null && list.getVisibility() == View.VISIBLE) return;
            Thread.sleep(10);
        }
        fail("the app list never showed");
    }

    private static ExpandableListView list(MainActivity activity) {
        return (ExpandableListView) activity.findViewById(R.id.expandble_listview);
    }

    private static String title(MainActivity activity, int group) {
        // Builds the group view straight from the adapter, so the check does not depend on which
        // rows are laid out on screen.
        View row = list(activity).getExpandableListAdapter().getGroupView(group, false, null, list(activity));
        return ((TextView) row.findViewById(R.id.group_title)).getText().toString();
    }

    private static List<String> names(MainActivity activity, int group) {
        ExpandableListAdapter adapter = list(activity).getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++)
            names.add(((DeleteAppItem) adapter.getChild(group, i)).getAppName());
        return names;
    }

    /**
     * When letters is true, returns each stored item's sort letter instead of its name, in the
     * order AppRecordStore returns them.
     */
    private List<String> stored(String table, boolean letters) {
        List<String> result = new ArrayList<String>();
        for (DeleteAppItem item : AppRecordStore.loadApps(context, table))
            result.add(letters ? item.getSortLetters() : item.getAppName());
        return result;
    }

    private static View row(MainActivity activity, int group, String name) {
        int child = names(activity, group).indexOf(name);
        return list(activity).getExpandableListAdapter().getChildView(group, child, false, null, list(activity));
    }

    @Test
    public void firstVisitScansSortsAndStoresTheApps() throws Exception {
        MainActivity activity = openDeleteTab().get();
        // Group 0 holds the system apps and group 1 the user apps, each with its count in
        // parentheses.
        assertEquals("System apps(1)", title(activity, 0));
        assertEquals("User apps(4)", title(activity, 1));
        assertEquals(Arrays.asList("Core Service"), names(activity, 0));
        // The updated system app counts as a user app; digits first, "#" last.
        List<String> users = Arrays.asList("4399游戏", "browser", "中文笔记", "★Star");
        assertEquals(users, names(activity, 1));
        assertEquals(users, stored("user_application", false));
        // 4399游戏 files under 4 and browser under B. 中文笔记 files under Z, the first letter of the
        // pinyin of 中. ★Star, which starts with a symbol, files under #.
        assertEquals(Arrays.asList("4", "B", "Z", "#"), stored("user_application", true));
        assertEquals(Arrays.asList("Core Service"), stored("system_application", false));
    }

    @Test
    public void secondVisitReadsAppSqliteWithoutAScan() throws Exception {
        // Runs the full lifecycle to destroy, so the next activity starts from the stored tables
        // and not from state held in memory.
        openDeleteTab().pause().stop().destroy();
        // Removing a package between the visits tells a rescan apart from a read of the stored
        // list.
        shadowOf(context.getPackageManager()).removePackage("com.example.game");
        MainActivity activity = openDeleteTab().get();
        // A scan would no longer find the removed game.
        assertEquals(Arrays.asList("4399游戏", "browser", "中文笔记", "★Star"), names(activity, 1));
    }

    @Test
    public void uninstallingAUserAppDropsItFromListAndAppSqlite() throws Exception {
        RecommendServer server = new RecommendServer(0, null, null);
        // The URL uses the port read back from the server, whatever port it bound.
        SettingsUtil.setServerUrl(context, "http://127.0.0.1:" + server.getPort());
        ActivityController<MainActivity> controller = openDeleteTab();
        MainActivity activity = controller.get();
        // Tapping a user app starts the system uninstall intent for its package.
        row(activity, 1, "中文笔记").performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        // Robolectric only records the started uninstall intent, so the package is removed
        // directly. Pausing and resuming then lets the tab notice the change when it comes back.
        shadowOf(context.getPackageManager()).removePackage("com.example.notes");
        controller.pause().resume();
        assertEquals(Arrays.asList("4399游戏", "browser", "★Star"), names(activity, 1));
        assertEquals("User apps(3)", title(activity, 1));
        assertEquals(Arrays.asList("4399游戏", "browser", "★Star"), stored("user_application", false));
        // Waits up to 500 × 10 ms for the delete report to arrive.
        for (int i = 0; i < 500 && server.reports.isEmpty(); i++) Thread.sleep(10);
        server.stop();
        assertEquals(Arrays.asList("event=delete&package=com.example.notes"), server.reports);
    }

    @Test
    public void installedAndRemovedAppsReloadTheOpenList() throws Exception {
        MainActivity activity = openDeleteTab().get();
        install("com.example.maps", "Maps", 0);
        // The broadcast makes the open tab reload, and waitFor waits for the list to show again.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        waitFor(activity);
        // Maps falls between browser and 中文笔记 because its letter M comes after B and before Z.
        List<String> users = Arrays.asList("4399游戏", "browser", "Maps", "中文笔记", "★Star");
        assertEquals(users, names(activity, 1));
        assertEquals(users, stored("user_application", false));

        shadowOf(context.getPackageManager()).removePackage("com.example.maps");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        waitFor(activity);
        assertEquals(Arrays.asList("4399游戏", "browser", "中文笔记", "★Star"), names(activity, 1));
    }

    @Test
    public void systemAppRowRemovesItsCodePathThroughSu() throws Exception {
        MainActivity activity = openDeleteTab().get();
        // A system app row starts no uninstall intent. Its code path is deleted through su, and
        // the check below expects the quoted rm -r command in the file named by SU_LOG.
        row(activity, 0, "Core Service").performClick();
        assertFalse(systemApk.exists());
        String log = new String(Files.readAllBytes(new File(System.getenv("SU_LOG")).toPath()), "UTF-8");
        // Passing the log as the message prints all of it if the check fails.
        assertTrue(log, log.contains("rm -r '" + systemApk.getPath() + "'"));
        assertEquals("System apps(0)", title(activity, 0));
        assertTrue(stored("system_application", false).isEmpty());
    }
}
