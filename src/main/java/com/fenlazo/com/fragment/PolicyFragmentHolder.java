package com.fenlazo.com.fragment;

/**
 * Wraps a PolicyFragment so its list can be reached from onCreateView.
 */
final class PolicyFragmentHolder
{
    final PolicyFragment fragment;

    PolicyFragmentHolder(PolicyFragment fragment)
    {
        this.fragment = fragment;
    }
}
