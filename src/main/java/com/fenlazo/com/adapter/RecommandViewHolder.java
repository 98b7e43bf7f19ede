/*
 * Caches the four views of a recommended-app row so RecommandAdapter.getView can rebind a recycled
 * row without new lookups.
 */
package com.fenlazo.com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommandViewHolder
{
    ImageView icon;
    TextView titleText;
    TextView descriptionText;
    ImageView googlePlayButton;
    final RecommandAdapter adapter;

    RecommandViewHolder(RecommandAdapter adapter)
    {
        this.adapter = adapter;
    }
}
