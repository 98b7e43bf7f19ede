/*
 * Robolectric tests of the recommendation tab against a local RecommendServer. The server URL is
 * stored through SettingsUtil before MainActivity is built, so the tab loads its list from that
 * address. The first test serves a JSON list of two apps whose icon URLs point at PNGs of
 * different widths on the same server. It checks the titles, descriptions and decoded icons, and
 * that the store button opens the download URL and sends exactly one report. The second test uses
 * the port of a server that has already stopped and expects an empty list, a LoadRecommand log
 * line and an activity that stays open.
 */
package com.fenlazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.stubs.RecommendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RecommandAppFragmentTest {
    /**
     * A fresh folder for each test holds the list file and the icons, and is deleted afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private RecommendServer server;
    private MainActivity activity;

    @After
    public void stopServer() {
        // server is null when the test has already stopped it.
        if (server != null) server.stop();
    }

    /** Idles the main looper until done holds, for at most 5 s. */
    private static boolean await(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 5 s. A false result means it timed out, and each caller
        // asserts with a message.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
        }
        return false;
    }

    private static int iconWidth(View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
        // Returns -1 when the drawable is missing or is not a BitmapDrawable, so await keeps
        // polling.
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() : -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView openTab(String serverUrl) {
        // The URL is stored before the activity is built, so the tab reads it when it opens.
        SettingsUtil.setServerUrl(RuntimeEnvironment.getApplication(), serverUrl);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.lv_app);
    }

    @Test
    public void listsTwoAppsAndTheStoreButtonOpensAndReports() throws Exception {
        File icons = tmp.newFolder("icons");
        // The widths 20 and 30 let each row's icon be matched to its own file.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", new File(icons, "one.png"));
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", new File(icons, "two.png"));
        File list = tmp.newFile("list.json");
        server = new RecommendServer(0, list, icons);
        String base = "http://127.0.0.1:" + server.getPort();
        // The JSON is written after the server starts because its icon URLs contain the server's
        // port.
        Files.write(list.toPath(), ("[{\"app_icon\":\"" + base + "/icons/one.png\",\"app_name\":\"Notes\","
                + "\"app_short_desc\":\"Write things down\",\"download_url\":\"https://store.example/one\","
                + "\"package_id\":\"com.example.one\"},{\"app_icon\":\"" + base + "/icons/two.png\","
                + "\"app_name\":\"Clock\",\"app_short_desc\":\"Tells the time\","
                + "\"download_url\":\"https://store.example/two\",\"package_id\":\"com.example.two\"}]").getBytes("UTF-8"));

        final ListView listView = openTab(base);
        // Rows appear only after the list loads, so the count is awaited.
        assertTrue("two rows", await(() -> listView.getChildCount() == 2));
        final View first = listView.getChildAt(0);
        final View second = listView.getChildAt(1);
        // Icons may arrive after the rows, so there is a second wait.
        assertTrue("icons shown", await(() -> iconWidth(first) == 20 && iconWidth(second) == 30));
        assertEquals("Notes", text(first, R.id.app_title));
        assertEquals("Write things down", text(first, R.id.app_description));
        assertEquals("Clock", text(second, R.id.app_title));
        assertEquals("Tells the time", text(second, R.id.app_description));

        first.findViewById(R.id.google_play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/one", intent.getDataString());
        // Exactly one report must arrive for the single click.
        assertTrue("report received", await(() -> server.reports.contains("event=recommend&package=com.example.one")));
        assertEquals(1, server.reports.size());
    }

    @Test
    public void serverDownLeavesTheListEmpty() throws Exception {
        server = new RecommendServer(0, tmp.newFile("list.json"), tmp.getRoot());
        String base = "http://127.0.0.1:" + server.getPort();
        // Stopping the server right after starting it leaves a URL with no server behind it.
        server.stop();
        // Set to null so the @After method does not stop the server a second time.
        server = null;

        final ListView listView = openTab(base);
        // A log line under the LoadRecommand tag marks the failed load.
        assertTrue("load failed", await(() -> !ShadowLog.getLogsForTag("LoadRecommand").isEmpty()));
        // One more idle runs anything posted after the log line before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(0, listView.getChildCount());
        // The failed load must not close the activity.
        assertFalse(activity.isFinishing());
    }
}
