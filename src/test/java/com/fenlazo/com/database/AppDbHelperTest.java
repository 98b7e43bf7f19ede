/*
 * Robolectric tests of the policy store: policies are saved through AppDbHelper, and requests are
 * answered by SettingsDbHelper.queryPolicy, which also writes log rows that loadLogs reads back
 * newest first. The tests cover a policy with no command, turning logging off, pruning logs older
 * than 14 days, and updatePolicy on an app that is not installed.
 */
package com.fenlazo.com.database;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.fenlazo.com.R;
import com.fenlazo.com.entity.UidPolicy;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * date is in seconds since the epoch, as the tests pass System.currentTimeMillis() / 1000.
     */
    static AppInfo request(int uid, int desiredUid, String command, int date) {
        AppInfo info = new AppInfo();
        info.uid = uid;
        info.desiredUid = desiredUid;
        info.command = command;
        info.date = date;
        return info;
    }

    /**
     * Opens a new readable database on each call and closes it in finally, even if loadLogs
     * throws.
     */
    ArrayList<AppInfo> logs() {
        SQLiteDatabase db = new SettingsDbHelper(app).getReadableDatabase();
        try {
            return SettingsDbHelper.loadLogs(db);
        } finally {
            db.close();
        }
    }

    @Test
    public void emptyCommandMatchesEveryCommandAndLogging() {
        UidPolicy policy = new UidPolicy();
        policy.uid = 10050;
        policy.policy = "allow";
        AppDbHelper.savePolicy(app, policy);
        int now = (int) (System.currentTimeMillis() / 1000L);

        assertTrue(SettingsDbHelper.queryPolicy(app, request(10050, 0, "ls -l", now)).allow);
        // The same app asking for uid 1000 gets no policy, yet the request is still logged.
        assertNull(SettingsDbHelper.queryPolicy(app, request(10050, 1000, "ls -l", now + 1)));
        ArrayList<AppInfo> logs = logs();
        assertEquals(2, logs.size());
        // Newest first: the uid 1000 request, dated now + 1, comes before the first one.
        assertEquals(1000, logs.get(0).desiredUid);
        assertEquals("ls -l", logs.get(1).command);

        policy.logging = false;
        AppDbHelper.savePolicy(app, policy);
        // With logging off the policy still matches, here with a null command, but no third log
        // row is written.
        assertTrue(SettingsDbHelper.queryPolicy(app, request(10050, 0, null, now)).allow);
        assertEquals(2, logs().size());
    }

    @Test
    public void logsOlderThanFourteenDaysArePruned() {
        int now = (int) (System.currentTimeMillis() / 1000L);
        // A row dated 15 days back (1,296,000 s, past 14 days = 1,209,600 s) is kept until the
        // next request prunes it.
        SettingsDbHelper.queryPolicy(app, request(10050, 0, "id", now - 15 * 86400));
        assertEquals(1, logs().size());
        SettingsDbHelper.queryPolicy(app, request(10051, 0, "id", now - 13 * 86400));
        assertEquals(10051, logs().get(0).uid);
        assertEquals(1, logs().size());
        SettingsDbHelper.queryPolicy(app, request(10052, 0, "id", now));
        ArrayList<AppInfo> logs = logs();
        assertEquals(2, logs.size());
        assertEquals(10052, logs.get(0).uid);
        assertEquals(10051, logs.get(1).uid);
    }

    @Test
    public void updatePolicyAndUninstalledIcon() {
        UidPolicy policy = new UidPolicy();
        policy.uid = 10070;
        policy.packageName = "org.example.gone";
        policy.policy = "allow";
        AppDbHelper.savePolicy(app, policy);
        AppDbHelper.updatePolicy("10070", 1234, app, "deny");
        UidPolicy stored = AppDbHelper.getPolicies(app).get(0);
        assertEquals(1234, stored.until);
        assertFalse(stored.allow);
        // The package is not installed, so there is no drawable and Icon falls back to
        // default_icon.
        assertNull(stored.drawable);
        assertEquals(R.drawable.default_icon, stored.Icon);
    }
}
