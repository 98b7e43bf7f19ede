/*
 * Builds the four-tab screen. onCreate wires every tab to onClick and, on a fresh start, selects
 * the policy tab. Each click marks only the tapped tab as selected, hides the empty text and swaps
 * a newly made fragment into R.id.content. The header, footer, empty-text and time-label views
 * found in onCreate are handed to the fragments that fill them.
 */
package com.fenlazo.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.com.fragment.AboutFragment;
import com.fenlazo.com.fragment.DeleteFragment;
import com.fenlazo.com.fragment.PolicyFragment;
import com.fenlazo.com.fragment.RecommandAppFragment;

/**
 * The launcher: four tabs, each showing one fragment at a time in the content area.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final int[] TABS = { R.id.tab_policy, R.id.tab_delete, R.id.tab_recommend, R.id.tab_about };

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private TextView emptyText;
    private TextView timeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        timeLabel = (TextView) findViewById(R.id.tv_time_label);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        // Only on a fresh start: after recreation the fragment manager brings back the shown
        // fragment, so no second replace is made.
        if (savedInstanceState == null) {
            onClick(findViewById(R.id.tab_policy));
        }
    }

    @Override
    public void onClick(View tab) {
        for (int id : TABS) {
            // Every tab is set, so the one selected before is cleared.
            findViewById(id).setSelected(id == tab.getId());
        }
        emptyText.setVisibility(View.GONE);
        // replace drops whatever R.id.content held, so tapping the current tab again builds a
        // fresh fragment rather than reusing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, createFragment(tab.getId())).commit();
    }

    private Fragment createFragment(int tab) {
        if (tab == R.id.tab_delete) {
            return new DeleteFragment();
        }
        if (tab == R.id.tab_recommend) {
            return new RecommandAppFragment();
        }
        if (tab == R.id.tab_about) {
            return new AboutFragment(headerLayout, footerLayout, timeLabel);
        }
        // Any id not matched above, tab_policy included, falls through to the policy fragment.
        return new PolicyFragment(this, getResources().getDisplayMetrics().density, headerLayout, footerLayout, emptyText);
    }
}
