/*
 * A single Robolectric test. It checks that the launcher intent for this package resolves to
 * MainActivity and that the Policy tab's fragment is shown at start. It then taps each of the four
 * tabs in turn and checks that its fragment fills R.id.content and that only that tab is selected.
 */
package com.fenlazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenlazo.com.fragment.AboutFragment;
import com.fenlazo.com.fragment.DeleteFragment;
import com.fenlazo.com.fragment.PolicyFragment;
import com.fenlazo.com.fragment.RecommandAppFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensThePolicyTabAndEachTabShowsItsFragment() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.fenlazo.com");
        // Takes the first match, which must be MainActivity, the launcher entry declared in the
        // manifest.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] tabs = { R.id.tab_delete, R.id.tab_recommend, R.id.tab_about, R.id.tab_policy };
        Class<?>[] fragments = { DeleteFragment.class, RecommandAppFragment.class, AboutFragment.class, PolicyFragment.class };
        assertTrue(shown(activity) instanceof PolicyFragment);
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the pending fragment transactions now, so the fragment the tap asked for can be
            // checked straight away.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(fragments[i], shown(activity).getClass());
            for (int tab : tabs) {
                // Only the tab just tapped may be selected.
                assertEquals(tab == tabs[i], activity.findViewById(tab).isSelected());
            }
        }
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
