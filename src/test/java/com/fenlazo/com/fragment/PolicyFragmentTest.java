/*
 * Robolectric tests of the policy list in MainActivity. Policies stored through AppDbHelper appear
 * under Allow, Ask and Deny header rows. Tapping a row opens its action panel, and choosing deny
 * or ask updates the row, shows a toast and writes through to the database. Because the list loads
 * off the main thread, each test waits with waitFor, which polls a condition while draining the
 * main looper.
 */
package com.fenlazo.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.com.MainActivity;
import com.fenlazo.com.R;
import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.entity.UidPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PolicyFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * A name such as "Alpha" gives package "com.example.alpha"; a null name, used for the shell,
     * gives a null package.
     */
    private void store(int uid, String name, String policy, int until) {
        UidPolicy p = new UidPolicy();
        p.uid = uid;
        p.name = name;
        p.packageName = name == null ? null : "com.example." + name.toLowerCase();
        p.policy = policy;
        p.until = until;
        AppDbHelper.savePolicy(app, p);
    }

    // The list loads on a background thread, then posts to the paused main looper.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of a 10 ms sleep and a looper drain, about five seconds; the final
        // assert turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.call());
    }

    /**
     * rows counts headers as well as apps, and at least one laid-out child is needed before
     * getChildAt can be used.
     */
    private ListView open(final int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows
                        && list.getChildCount() > 0;
            }
        });
        return list;
    }

    /**
     * getChildAt indexes laid-out children, which match adapter positions only while the list is
     * scrolled to the top.
     */
    private static String text(ListView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        // Runs tasks posted up to a second ahead on the shadow clock, so delayed UI updates after
        // the click have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void newUserSeesAppsAndChangesTheirState() throws Exception {
        store(10001, "Alpha", "allow", 0);
        store(10002, "Beta", "deny", 0);
        // Uid 2000 with no name is shown under the default_title string.
        store(2000, null, "allow", 0);
        // Five rows: two headers (Allow, Deny) and three apps.
        ListView list = open(5);
        // Allow header, Alpha, the shell; Deny header, Beta.
        assertEquals("Allow", text(list, 0, R.id.tv_label));
        assertEquals("Alpha", text(list, 1, R.id.title));
        assertEquals("Allow", text(list, 1, R.id.weather_allow));
        assertEquals(app.getString(R.string.default_title), text(list, 2, R.id.title));
        assertEquals("Allow", text(list, 2, R.id.weather_allow));
        assertEquals("Deny", text(list, 3, R.id.tv_label));
        assertEquals("Beta", text(list, 4, R.id.title));
        assertEquals("Deny", text(list, 4, R.id.weather_allow));

        // The first tap opens the row's hidden panel, and choosing deny closes it again.
        tap(list, 1, R.id.lv_right);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.hide_lv).getVisibility());
        tap(list, 1, R.id.lv_deny);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.hide_lv).getVisibility());
        assertEquals("Deny", text(list, 1, R.id.weather_allow));
        assertEquals("Alpha is denied", ShadowToast.getTextOfLatestToast());
        UidPolicy stored = AppDbHelper.getPolicy(app, "com.example.alpha");
        assertEquals("deny", stored.policy);
        // Deny is stored with until 0, while ask below stores a nonzero until.
        assertEquals(0, stored.until);

        tap(list, 1, R.id.lv_right);
        tap(list, 1, R.id.lv_ask);
        assertEquals("Ask", text(list, 1, R.id.weather_allow));
        assertEquals("Alpha will be asked", ShadowToast.getTextOfLatestToast());
        stored = AppDbHelper.getPolicy(app, "com.example.alpha");
        assertEquals(true, stored.until != 0);
    }

    @Test
    public void groupsByShownStateUnderHeaders() throws Exception {
        store(10003, "Dee", "deny", 0);
        store(10004, "Ask", "interactive", 1700000000);
        store(10005, "Al", "allow", 0);
        store(10006, "Timed", "allow", 1700000000);
        // Seven rows: three headers and four apps; Timed is allowed but has a nonzero until, so it
        // is shown under Ask.
        ListView list = open(7);
        PolicyFragment f = (PolicyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // policyUidSet holds the adapter positions of the header rows: 0 Allow, 2 Ask, 5 Deny.
        assertEquals("[0, 2, 5]", f.policyUidSet.toString());
        String[] shown = { "Allow", "Al", "Ask", "Ask", "Timed", "Deny", "Dee" };
        for (int i = 0; i < shown.length; i++) {
            // getView with a null convertView builds each row afresh, so all seven rows are
            // checked even if not all are laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (f.policyUidSet.contains(i)) {
                assertEquals(shown[i], text(row, R.id.tv_label));
            } else {
                assertEquals(shown[i], text(row, R.id.title));
                // Any nonzero until shows ask, whatever the stored policy.
                assertEquals(i < 2 ? "Allow" : i < 5 ? "Ask" : "Deny", text(row, R.id.weather_allow));
            }
        }
    }

    @Test
    public void emptyViewUntilAPolicyIsStoredAndBroadcast() throws Exception {
        // Nothing is stored yet, so the list must switch to its empty view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View image = activity.findViewById(R.id.lv_image);
        final ListView list = (ListView) activity.findViewById(R.id.lv_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        store(10007, "Late", "allow", 0);
        // The sqlchange broadcast makes the list reload; two children are the Allow header and
        // Late.
        activity.sendBroadcast(new Intent("com.fenlazo.com.sqlchange"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        assertEquals("Late", text(list, 1, R.id.title));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
