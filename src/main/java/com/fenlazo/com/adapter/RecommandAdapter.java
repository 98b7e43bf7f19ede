/*
 * Backs a ListView of recommended apps. Each row shows an icon loaded through ImageLoader, a name
 * and a short description, plus a button whose RecommandClickListener opens the app's download
 * URL. The constructor installs RecommandScrollListener on the list, and that listener rebinds all
 * rows each time scrolling stops.
 */
package com.fenlazo.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.entity.RecommandEntity;
import com.fenlazo.com.util.ImageLoader;

import java.util.ArrayList;

public final class RecommandAdapter extends BaseAdapter
{
    /**
     * 推荐的应用数据
     */
    private ArrayList<RecommandEntity> recommands;
    /**
     * Rows get their icon, title and description only while this is 0; for any other value those
     * views keep whatever the inflated or recycled row already showed.
     */
    private int displayMode;
    private LayoutInflater inflater;
    Activity activity;
    private ImageLoader imageLoader;
    private ListView listView;

    public RecommandAdapter(Activity activity, ArrayList<RecommandEntity> recommands, ListView listView)
    {
        this.activity = activity;
        this.recommands = recommands;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = new ImageLoader(activity);

        // A ListView keeps only one scroll listener, so this replaces any listener already set on
        // the list.
        this.listView.setOnScrollListener(new RecommandScrollListener(this));
    }

    @Override
    public final int getCount()
    {
        return this.recommands.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.recommands.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        RecommandViewHolder holder;
        // Views are looked up once per inflated row and are reused through the tag when the row is
        // recycled.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.app_fragment_listview, null);
            holder = new RecommandViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.titleText = ((TextView)convertView.findViewById(R.id.app_title));
            holder.descriptionText = ((TextView)convertView.findViewById(R.id.app_description));
            holder.googlePlayButton = ((ImageView)convertView.findViewById(R.id.google_play));
            convertView.setTag(holder);
        } else
        {
            holder = (RecommandViewHolder)convertView.getTag();
        }
        RecommandEntity entity = this.recommands.get(position);
        if (this.displayMode == 0)
        {
            // Each bind passes the holder's current icon view, so a recycled row gets the icon for
            // the entity now at its position.
            this.imageLoader.displayImage(entity.getApp_icon(), holder.icon);
            holder.titleText.setText(entity.getApp_name());

            holder.descriptionText.setText(entity.getApp_short_desc());
        }
        // The click listener is replaced on every bind, so a recycled row opens the entity now at
        // its position and not the one it showed before.
        holder.googlePlayButton.setOnClickListener(new RecommandClickListener(this, entity));
        return convertView;
    }
}
