package com.fenlazo.com.fragment;

import android.content.Context;

import com.fenlazo.com.R;
import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.entity.UidPolicy;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Reads the stored policies off the UI thread, groups them by shown state (allow, ask, deny), each
 * group under a header row, and hands the result to the fragment's handler.
 */
final class LoadPoliciesRunnable
        implements Runnable
{
    final PolicyFragment fragment;

    LoadPoliciesRunnable(PolicyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        Context context = this.fragment.getActivity();
        ArrayList<UidPolicy> policies = AppDbHelper.getPolicies(context);
        ArrayList<UidPolicy> list = new ArrayList<UidPolicy>();
        TreeSet<Integer> labels = new TreeSet<Integer>();
        int[] titles = { R.string.allow, R.string.ask, R.string.deny };
        for (int group = 0; group < titles.length; group++)
        {
            ArrayList<UidPolicy> members = new ArrayList<UidPolicy>();
            // The rule PolicyAdapter shows: until 0 is allow or deny, any other until is ask.
            for (UidPolicy policy : policies)
                if ((policy.until != 0 ? 1 : policy.allow ? 0 : 2) == group)
                    members.add(policy);
            if (members.isEmpty())
                continue;
            UidPolicy header = new UidPolicy();
            header.label = context.getString(titles[group]);
            labels.add(Integer.valueOf(list.size()));
            list.add(header);
            list.addAll(members);
        }
        // Two loads may overlap (resume and broadcast); the handler copies under the same lock.
        synchronized (this.fragment.uidPolicies)
        {
            this.fragment.uidPolicies.clear();
            this.fragment.uidPolicies.addAll(list);
            this.fragment.uidSet.clear();
            this.fragment.uidSet.addAll(labels);
        }
        this.fragment.handler.sendEmptyMessage(0);
    }
}
