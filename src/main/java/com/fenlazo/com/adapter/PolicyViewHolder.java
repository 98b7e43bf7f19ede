/*
 * Holds the views of one inflated row so getView can rebind a recycled row without looking them up
 * again. Policy rows fill every view field except labelText, and label rows fill only labelText.
 */
package com.fenlazo.com.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PolicyViewHolder
{
    ImageView icon;
    TextView titleText;
    TextView weatherText;
    LinearLayout hideLayout;
    LinearLayout rightLayout;
    ImageView stateIcon;
    TextView securityText;
    TextView allowText;
    TextView askText;
    TextView denyText;
    LinearLayout denyLayout;
    LinearLayout allowLayout;
    LinearLayout askLayout;
    TextView shadowText;
    TextView labelText;
    final PolicyAdapter adapter;

    PolicyViewHolder(PolicyAdapter adapter)
    {
        this.adapter = adapter;
    }
}
