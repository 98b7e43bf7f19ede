package com.fenlazo.com.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * On the UI thread, shows the list LoadPoliciesRunnable built, or the empty view when it is empty.
 */
final class PolicyFragmentHandler
        extends Handler
{
    final PolicyFragment fragment;

    PolicyFragmentHandler(PolicyFragment fragment)
    {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        PolicyFragment f = this.fragment;
        // The adapter holds policyList and policyUidSet by reference: refill them in place.
        synchronized (f.uidPolicies)
        {
            f.policyList.clear();
            f.policyList.addAll(f.uidPolicies);
            f.policyUidSet.clear();
            f.policyUidSet.addAll(f.uidSet);
        }
        f.adapter.notifyDataSetChanged();
        boolean empty = f.policyList.isEmpty();
        f.imageLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        f.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (f.emptyText != null)
            f.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
