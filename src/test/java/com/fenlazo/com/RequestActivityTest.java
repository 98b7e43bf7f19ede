/*
 * Robolectric tests of RequestActivity answering a su request over a local socket. Each request
 * starts a SuDaemon on a new temporary socket path with the given fields, builds the activity with
 * that path in the "socket" extra, and reads the answer once the daemon is no longer alive. The
 * tests cover granting, denying and letting the countdown run out, the policies stored through
 * AppDbHelper, a package allowed with no prompt, a missing socket extra, and a field over its
 * length limit.
 */
package com.fenlazo.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.SettingsUtil;
import com.fenlazo.stubs.SuDaemon;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {
    // self-signed certificate of the organisation "Example Labs"
    static final String CERT = "MIIBYzCCAQmgAwIBAgIIDholjjQZKnYwCgYIKoZIzj0EAwIwJTEVMBMGA1UEChMMRXhhbXBsZSBMYWJzMQwwCgYDVQQDEwNEZXYwIBcNMjYxMjE5MDIzMzU2WhgPMjEyNjExMjUwMjMzNTZaMCUxFTATBgNVBAoTDEV4YW1wbGUgTGFiczEMMAoGA1UEAxMDRGV2MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE8xZvF0GspQxUbjkC3lgX0fmpgkbDuXUhqAq8eE2HlDIc21HnVGaNRsPO836TnqVsQr7AEAuOh+rwlMmerkbRe6MhMB8wHQYDVR0OBBYEFEjimyH19XyZ6cX1RjezhY80Ru/BMAoGCCqGSM49BAMCA0gAMEUCIQDDvGGxOfzQTgX9rWqmnfFBicsayusTvvM0TCtCqsE+RAIgO7uQ4M5+0H4HCb5YYO2YOHJvT9sYvjZLJD9Rz1E+BbA=";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The socket path of the latest request. A test checks that it is removed after destroy.
     */
    String path;
    SuDaemon daemon;

    void install(int uid, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        // The signing certificate for the package. The prompt shows its organisation after " : ",
        // as the first test checks.
        info.signatures = new Signature[] { new Signature(Base64.getDecoder().decode(CERT)) };
        shadowOf(app.getPackageManager()).installPackage(info);
        // Maps the uid to the package, so the request's uid field resolves to this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    ActivityController<RequestActivity> request(String... fields) throws Exception {
        // Uses a new temporary directory on each call, so requests made one after another never
        // share a socket path.
        path = Files.createTempDirectory("su").resolve("s").toString();
        daemon = new SuDaemon(path, fields);
        return Robolectric.buildActivity(RequestActivity.class,
                new Intent(app, RequestActivity.class).putExtra("socket", path)).setup();
    }

    ActivityController<RequestActivity> ready(String... fields) throws Exception {
        ActivityController<RequestActivity> c = request(fields);
        // Waits for startPending before the test presses a button.
        until(() -> c.get().startPending);
        return c;
    }

    static void until(Callable<Boolean> done) throws Exception {
        // Idles the main looper every 10 ms and fails the test after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String answer() throws Exception {
        // The answer is read only after the daemon is no longer alive.
        until(() -> !daemon.isAlive());
        return daemon.answer;
    }

    @Test
    public void grantedThenDeniedThenTimedOut() throws Exception {
        install(10050, "org.example.term", "Terminal");
        ActivityController<RequestActivity> c = ready("uid", "10050", "desired_uid", "0", "command", "id");
        RequestActivity a = c.get();
        assertEquals("Terminal", ((TextView) a.findViewById(R.id.tv_application_title)).getText().toString());
        assertEquals(" : Example Labs", ((TextView) a.findViewById(R.id.tv_value)).getText().toString());
        a.findViewById(R.id.bt_grant).performClick();
        assertEquals("socket:ALLOW", answer());
        assertTrue(AppDbHelper.getPolicy(app, "org.example.term").allow);
        c.destroy();
        assertFalse(new File(path).exists());
        // Granting also sends the sqlchange broadcast, which is the first broadcast recorded in
        // this test.
        assertEquals("com.fenlazo.com.sqlchange", shadowOf(app).getBroadcastIntents().get(0).getAction());

        c = ready("uid", "10050", "desired_uid", "0");
        c.get().findViewById(R.id.bt_deny).performClick();
        assertEquals("socket:DENY", answer());
        UidPolicy p = AppDbHelper.getPolicy(app, "org.example.term");
        assertEquals("deny", p.policy);
        // Denying with the button stores the deny policy with until 0.
        assertEquals(0, p.until);
        c.destroy();

        // Sets a one-second span, so each step is 1000 / (100 / 1) = 10 ms. With no button
        // pressed, the bar reaches 100, the answer is DENY and the stored policy stays
        // interactive.
        SettingsUtil.setTimeSpan(app, 1);
        c = request("uid", "10050", "desired_uid", "0");
        assertEquals("socket:DENY", answer());
        assertEquals(100, c.get().progressBar.getProgress());
        assertEquals("interactive", AppDbHelper.getPolicy(app, "org.example.term").policy);
        c.destroy();
    }

    @Test
    public void withoutSocketJustCloses() {
        // Calls only create(). With no socket extra, the activity is already finishing after
        // create and stores no policy.
        ActivityController<RequestActivity> c = Robolectric.buildActivity(RequestActivity.class,
                new Intent(app, RequestActivity.class)).create();
        assertTrue(c.get().isFinishing());
        c.destroy();
        assertTrue(AppDbHelper.getPolicies(app).isEmpty());
    }

    @Test
    public void namedPackageAllowedWithoutPrompt() throws Exception {
        // This package is answered ALLOW with no button press, and an allow policy is stored.
        install(10060, "com.kingoapp.root", "Root");
        request("uid", "10060", "desired_uid", "0");
        assertEquals("socket:ALLOW", answer());
        assertEquals("allow", AppDbHelper.getPolicy(app, "com.kingoapp.root").policy);
    }

    @Test
    public void fieldOverItsLimitCloses() throws Exception {
        StringBuilder command = new StringBuilder();
        // Appends "echo " until the command is longer than the limit for the command field.
        while (command.length() <= RequestActivity.getFieldLimit("command"))
            command.append("echo ");
        ActivityController<RequestActivity> c = request("uid", "10050", "desired_uid", "0", "command", command.toString());
        until(() -> c.get().isFinishing());
        // startPending stays false because the prompt never became ready. The daemon still gets
        // DENY and no policy is stored.
        assertFalse(c.get().startPending);
        c.destroy();
        assertEquals("socket:DENY", answer());
        assertTrue(AppDbHelper.getPolicies(app).isEmpty());
    }
}
