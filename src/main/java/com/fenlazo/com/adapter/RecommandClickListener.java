/*
 * Handles the download button of a recommended app row. It opens the entity's download URL, passes
 * the entity to NetUtils.startRecommend and records a tracking event keyed by the package id.
 */
package com.fenlazo.com.adapter;

import android.view.View;

import com.fenlazo.com.entity.RecommandEntity;
import com.fenlazo.com.util.NetUtils;
import com.fenlazo.com.util.NetworkUtils;
import com.fenlazo.com.util.TrackerUtils;

final class RecommandClickListener
        implements View.OnClickListener
{
    private final RecommandEntity entity;
    final RecommandAdapter adapter;

    RecommandClickListener(RecommandAdapter adapter, RecommandEntity entity)
    {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view)
    {
        // All three calls use the entity captured when the row was bound.
        NetworkUtils.openUrl(this.adapter.activity, this.entity.getDownload_url());
        NetUtils.startRecommend(this.adapter.activity, this.entity);
        TrackerUtils.trackEventWithAction(this.adapter.activity, "RecommandAppFragment", "recommand app button", this.entity.getPackage_id());
    }
}
