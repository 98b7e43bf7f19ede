/*
 * Robolectric tests of the update screen and of SuUpdatingActivity. open() puts a busybox binary
 * and a fake APK in the app's files folder, computes the APK's MD5, and starts
 * SoftwareUpdateActivity with a Wi-Fi text, version 2.1 and either that MD5 or a changed one. A
 * matching MD5 is followed from the broadcast, texts and logged chmod to the install intent, and a
 * mismatch must close the screen at once.
 */
package com.fenlazo.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenlazo.com.util.SettingsUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    SoftwareUpdateActivity open(boolean rightMd5) throws Exception {
        File busybox = new File(app.getFilesDir(), "busybox");
        // The host must have /usr/bin/busybox; Files.copy throws if it is missing or if the target
        // file already exists.
        Files.copy(Paths.get("/usr/bin/busybox"), busybox.toPath());
        busybox.setExecutable(true);
        byte[] apk = "not really an apk".getBytes();
        Files.write(new File(app.getFilesDir(), "FenlaZo.apk").toPath(), apk);
        // BigInteger(1, digest) reads the 16 bytes as a positive number and %032x pads it to 32
        // lowercase hex digits, so a digest starting with byte 0x0a gives "0a..." rather than
        // "a...".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // The wrong value is the real MD5 with its first hex digit replaced by 0.
        Intent intent = new Intent(app, SoftwareUpdateActivity.class).putExtra("wifi_state", "On Wi-Fi")
                .putExtra("version", "2.1").putExtra("apk_md5", rightMd5 ? md5 : "0" + md5.substring(1));
        return Robolectric.buildActivity(SoftwareUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void rightMd5ShowsTheUpdateAndInstalls() throws Exception {
        SoftwareUpdateActivity a = open(true);
        assertFalse(a.isFinishing());
        assertEquals("com.fenlazo.com.cancel.update.notification", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(app.getString(R.string.what_is_new, "2.1"), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("On Wi-Fi", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        // SU_LOG must name a log file in the test environment, and opening the screen must have
        // recorded chmod 6755 on the APK path there.
        String log = new String(Files.readAllBytes(Paths.get(System.getenv("SU_LOG"))));
        assertTrue(log.contains("chmod 6755 " + app.getFilesDir() + "/FenlaZo.apk"));

        // Tapping update must start an ACTION_VIEW intent for the same APK file with the
        // package-archive type, and finish the screen.
        a.findViewById(R.id.bt_update).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(new File(app.getFilesDir(), "FenlaZo.apk").getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongMd5ClosesAtOnce() throws Exception {
        assertTrue(open(false).isFinishing());
    }

    @Test
    public void suUpdatingOpensWhenAllowedAndClosesOnBroadcast() {
        // Nothing is started until SettingsUtil.setAllowed turns the setting on.
        SuUpdatingActivity.launchIfAllowed(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        SettingsUtil.setAllowed(app, true);
        SuUpdatingActivity.launchIfAllowed(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SuUpdatingActivity.class.getName(), started.getComponent().getClassName());

        SuUpdatingActivity a = Robolectric.buildActivity(SuUpdatingActivity.class, started).setup().get();
        assertNotNull(a.findViewById(R.id.iv_loading).getAnimation());
        assertFalse(a.isFinishing());
        app.sendBroadcast(new Intent("com.fenlazo.com.finishloading"));
        // The receiver runs on the main looper, which must be drained before isFinishing can turn
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
