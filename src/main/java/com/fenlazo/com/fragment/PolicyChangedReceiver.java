/*
 * A SqlChangedReceiver whose onReceive reloads the fragment's policies.
 */
package com.fenlazo.com.fragment;

import android.content.Context;
import android.content.Intent;

import com.fenlazo.com.receiver.SqlChangedReceiver;

/**
 * Reloads the policy list when the stored policies change.
 */
final class PolicyChangedReceiver
        extends SqlChangedReceiver
{
    final PolicyFragment fragment;

    PolicyChangedReceiver(PolicyFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Ignores the intent's content, so any broadcast this receiver gets triggers a full reload.
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        this.fragment.loadPolicies();
    }
}
