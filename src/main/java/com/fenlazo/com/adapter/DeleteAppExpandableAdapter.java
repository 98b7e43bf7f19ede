/*
 * Backs the uninstall list with two parallel lists: groups gives each header and children.get(i)
 * the rows of group i, so both must hold the same number of entries. Group views show a localized
 * title with the row count and an arrow for the expanded state. Child views show icon, name and
 * code size, and each bind attaches a new DeleteAppClickListener. That listener reaches back
 * through the package-private activity, fragment and children fields to start an uninstall, record
 * the selected app, or drop a removed system app and refresh the list.
 */
package com.fenlazo.com.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.customview.PinnedHeaderExpandableListView;
import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.entity.GroupViewItem;
import com.fenlazo.com.fragment.DeleteFragment;

import java.util.ArrayList;

/**
 * The uninstall list: group 0 holds the system apps, group 1 the user apps. A tap on an app
 * removes it (see DeleteAppClickListener).
 */
public final class DeleteAppExpandableAdapter extends BaseExpandableListAdapter
{
    final Activity activity;
    final DeleteFragment fragment;
    private final ArrayList<GroupViewItem> groups;
    /**
     * Group 0 must be the system-app list, because DeleteAppClickListener removes deleted system
     * apps from children.get(0) directly.
     */
    final ArrayList<ArrayList<DeleteAppItem>> children;
    private final LayoutInflater inflater;

    public DeleteAppExpandableAdapter(Activity activity, PinnedHeaderExpandableListView listView, DeleteFragment fragment,
            ArrayList<GroupViewItem> groups, ArrayList<ArrayList<DeleteAppItem>> children, Handler handler)
    {
        this.activity = activity;
        this.fragment = fragment;
        this.groups = groups;
        this.children = children;
        this.inflater = LayoutInflater.from(activity);
        // The fragment draws the pinned group header.
        listView.setPinnedHeaderAdapter(fragment);
    }

    @Override
    public int getGroupCount()
    {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Indexes children by group position, so it throws if children has fewer entries than
        // groups.
        return this.children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return this.children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // surviving a data change.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled convertView is reused as is and every field is refilled below.
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.expand_listview_group, null);
        // Any group other than 0 gets the user-app title; group 1 with 12 rows reads as that title
        // followed by "(12)".
        int title = groupPosition == 0 ? R.string.expand_listview_grouptitle_systemapp : R.string.expand_listview_grouptitle_userapp;
        ((TextView)convertView.findViewById(R.id.group_title)).setText(
                this.activity.getString(title) + "(" + getChildrenCount(groupPosition) + ")");
        ((ImageView)convertView.findViewById(R.id.group_arrow)).setImageResource(
                isExpanded ? R.drawable.arrow_eighteen : R.drawable.expand_listview_up_arrow);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.delete_listview_item, null);
        DeleteAppItem item = this.children.get(groupPosition).get(childPosition);
        ImageView icon = (ImageView)convertView.findViewById(R.id.app_icon);
        // Rows whose item has no icon show the bundled default_icon instead.
        if (item.getAppIcon() != null)
            icon.setImageDrawable(item.getAppIcon());
        else
            icon.setImageResource(R.drawable.default_icon);
        ((TextView)convertView.findViewById(R.id.app_name)).setText(item.getAppName());
        ((TextView)convertView.findViewById(R.id.app_size)).setText(Formatter.formatFileSize(this.activity, item.getCodeSize()));
        // A new listener per bind so a recycled row removes the app it now shows.
        convertView.setOnClickListener(new DeleteAppClickListener(this, item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
