/*
 * Robolectric tests of MainActivity's About tab. Each test opens the tab, drives one view and then
 * checks what SettingsUtil stores, which view intent starts, what the su log holds, or which
 * labels are drawn. The time-span and toast tests read the values back through SettingsUtil, so
 * they check storage and not only the views. The remove-root test waits for the file named by the
 * SU_LOG environment variable to contain the command.
 */
package com.fenlazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenlazo.com.customview.MySeekBar;
import com.fenlazo.com.customview.MySliderButton;
import com.fenlazo.com.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a newly built activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static final String REMOVE_ROOT = "rm -f /system/bin/su /system/xbin/su";

    /**
     * A missing file reads as empty, so polling can begin before the log exists.
     */
    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    private void openAboutTab() {
        activity.findViewById(R.id.tab_about).performClick();
        // Runs the work posted to the main looper, so the tab's views are in place before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void movingTheBarTo10sShowsAndStoresIt() {
        // Stores 30 first, so that reading 10 later shows the bar changed both the label and the
        // stored value.
        SettingsUtil.setTimeSpan(activity, 30);
        openAboutTab();
        TextView time = (TextView) activity.findViewById(R.id.tv_time);
        assertEquals("30s", time.getText().toString());
        MySeekBar bar = (MySeekBar) activity.findViewById(R.id.seek_bar);
        // The thumb is as wide as the bar is high; 10 s is progress 5 of 25.
        int thumb = bar.getHeight();
        // Targets the centre of the thumb at progress 5. For example, a bar 500 wide and 20 high
        // gives 10 + 480 × 5 / 25 = 106.
        float x = thumb / 2f + (bar.getWidth() - thumb) * 5 / 25f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, thumb / 2f, 0));
        assertEquals("10s", time.getText().toString());
        assertEquals(10, SettingsUtil.getTimeSpan(activity));
        // The speed factor is read from the same stored time span.
        assertEquals(10, SettingsUtil.getSpeedFactor(activity));
    }

    @Test
    public void switchingToastsOffIsStoredAndShownOnANewTab() {
        openAboutTab();
        MySliderButton toast = (MySliderButton) activity.findViewById(R.id.iv_toast);
        assertTrue(toast.isOn());
        toast.performClick();
        assertFalse(toast.isOn());
        assertFalse(SettingsUtil.isToastEnabled(activity));
        // Reopens the tab and looks up the slider again, to check that the off state comes back
        // from the stored setting.
        openAboutTab();
        assertFalse(((MySliderButton) activity.findViewById(R.id.iv_toast)).isOn());
    }

    @Test
    public void linkRowsOpenTheirPages() {
        openAboutTab();
        int[] rows = { R.id.tv_kingo_root, R.id.tv_face_book, R.id.tv_donate };
        int[] urls = { R.string.about_url_root, R.string.about_url_facebook, R.string.about_url_donate };
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
            // only the intent from its own row.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(urls[i]), intent.getDataString());
        }
    }

    @Test
    public void removeRootConfirmedRunsItsCommandAsRoot() throws Exception {
        File log = new File(System.getenv("SU_LOG"));
        // Deleting the log first keeps a command left from an earlier run from passing the check.
        log.delete();
        openAboutTab();
        activity.findViewById(R.id.tv_remove_permission).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 100 ms for up to 10 s instead of reading the log once.
        long end = System.currentTimeMillis() + 10000;
        while (!read(log).contains(REMOVE_ROOT) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(read(log).contains(REMOVE_ROOT));
    }

    @Test
    public void pickingALanguageRedrawsTheLabelsInIt() {
        openAboutTab();
        activity.findViewById(R.id.tv_language).performClick();
        // Item 1 of the language dialog is the Chinese entry, as the labels checked next show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("语言", ((TextView) activity.findViewById(R.id.tv_language)).getText().toString());
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
