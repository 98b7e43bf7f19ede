/*
 * Backs a ListView of per-UID policies mixed with section label rows; each policy row expands into
 * a detail panel holding Allow, Ask and Deny buttons. getView binds rows and attaches one listener
 * per button, and those listeners change the UidPolicy and call toggleItem. toggleItem tracks the
 * single open row in selectedPosition, expandedView and expandedStates and starts an
 * ExpandCollapseAnimation. While that runs, animating blocks clicks; ExpandAnimationListener then
 * clears it and calls notifyDataSetChanged so getView rebinds from the updated state.
 */
package com.fenlazo.com.adapter;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.com.R;
import com.fenlazo.com.animation.ExpandCollapseAnimation;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.DeviceInfo;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.TreeSet;

public final class PolicyAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows and read resources, and passed on to the listeners for snackbars,
     * tracking and AppDbHelper calls.
     */
    Activity activity;
    /**
     * 安装好的App数据
     */
    ArrayList<UidPolicy> policies;
    /**
     * 表示展开/收起动画是否正在执行，执行期间忽略点击
     */
    boolean animating;
    /**
     * 当前展开的view
     */
    View expandedView = null;

    /**
     * 当前展开view的箭头
     */
    private ImageView expandedArrow = null;

    /**
     * 当前展开的位置，如果没有展开的view则值为-1
     */
    int selectedPosition = -1;
    /**
     * 展开和收起动画的时间
     */
    int animDuration = 300;
    /**
     * 当前已展开的view位置
     */
    BitSet expandedStates = new BitSet();

    /**
     * 旋转动画
     */
    private Animation rotateAnimation;

    /**
     * Measured height of each row's detail panel, keyed by position and stored once per position
     * in getView; a get result of -1 means nothing is stored yet.
     */
    private final SparseIntArray heightCache = new SparseIntArray(10);

    /**
     * Positions that are drawn as label rows (view type 1) instead of policy rows.
     */
    private TreeSet<Integer> labelPositions;

    private LayoutInflater inflater;

    public PolicyAdapter(Activity activity, ArrayList<UidPolicy> policies, TreeSet<Integer> labelPositions)
    {
        this.activity = activity;
        this.policies = policies;
        this.labelPositions = labelPositions;
        this.rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise_self);
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 当前时间（秒）
     */
    static int currentTimeSeconds()
    {
        // Integer division drops the milliseconds, so 123,456 ms gives 123. Stored in until, any
        // nonzero result marks a policy as Ask.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Runs the expand or collapse animation on the detail view; collapse is 1 to collapse and 0
     * to expand, as passed by toggleItem. The arrow rotates only when its tag equals position, so
     * a recycled arrow now bound to another position has its animation cleared instead.
     */
    final void animateExpand(View itemView, final View detailView, int collapse, int position, ImageView arrow)
    {
        ExpandCollapseAnimation anim = new ExpandCollapseAnimation(detailView, collapse);
        anim.setDuration(this.animDuration);
        // The listener receives the same collapse flag, so only an expand can trigger its
        // scrolling.
        anim.setAnimationListener(new ExpandAnimationListener(this, collapse, itemView, detailView));
        detailView.startAnimation(anim);
        // The arrow must have been bound by getView, which sets its tag to an Integer position;
        // the unboxing compare relies on that.
        if ((Integer)arrow.getTag() == position)
            arrow.startAnimation(this.rotateAnimation);
        else
            arrow.clearAnimation();
    }

    /**
     * 展开或收起指定位置的item，展开时先收起之前展开的item
     */
    static void toggleItem(PolicyAdapter adapter, View itemView, View detailView, int position, ImageView arrow)
    {
        // 1 表示收起，0 表示展开
        int collapse;
        // Visibility decides the direction: a visible detail panel collapses and a GONE one
        // expands.
        if (detailView.getVisibility() == View.VISIBLE)
            collapse = 1;
        else
            collapse = 0;
        // getView reads expandedStates on rebind to restore the panel as open or closed.
        if (collapse == 0)
            adapter.expandedStates.set(position, true);
        else
            adapter.expandedStates.set(position, false);
        if (collapse == 0)
        {
            // Only one row stays open. Opening row 5 while row 2 is open collapses row 2's stored
            // expandedView and clears bit 2, and then row 5 becomes selected.
            if ((adapter.selectedPosition != -1) && (adapter.selectedPosition != position))
            {
                // expandedView is null when getView stopped tracking it because the open row's
                // view was recycled for another position.
                if (adapter.expandedView != null)
                    adapter.animateExpand(itemView, adapter.expandedView, 1, adapter.selectedPosition, arrow);
                adapter.expandedStates.set(adapter.selectedPosition, false);
            }
            adapter.expandedView = detailView;
            adapter.selectedPosition = position;
        } else if (adapter.selectedPosition == position)
            adapter.selectedPosition = -1;
        adapter.animateExpand(itemView, detailView, collapse, position, arrow);
    }

    @Override
    public final int getCount()
    {
        return this.policies.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.policies.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Type 1 is a label row and type 0 a policy row. With getViewTypeCount returning 2, the
        // ListView recycles each kind only into rows of the same kind.
        if (this.labelPositions.contains(position))
            return 1;
        return 0;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public final View getView(final int position, View rowView, final ViewGroup parent)
    {
        // A new holder is built on every call but is replaced by the tagged one when rowView is
        // recycled.
        PolicyViewHolder holder = new PolicyViewHolder(this);
        int type = getItemViewType(position);

        if (rowView == null)
        {
            if (type == 0)
            {
                rowView = this.inflater.inflate(R.layout.policy_listview_item, null);
                holder.icon = (ImageView) rowView.findViewById(R.id.image);
                holder.titleText = (TextView) rowView.findViewById(R.id.title);
                holder.hideLayout = (LinearLayout) rowView.findViewById(R.id.hide_lv);
                holder.weatherText = (TextView) rowView.findViewById(R.id.weather_allow);
                holder.rightLayout = (LinearLayout) rowView.findViewById(R.id.lv_right);
                holder.stateIcon = (ImageView) rowView.findViewById(R.id.iv_state);
                holder.securityText = (TextView) rowView.findViewById(R.id.tv_security);
                holder.allowText = (TextView) rowView.findViewById(R.id.tv_allow);
                holder.askText = (TextView) rowView.findViewById(R.id.tv_ask);
                holder.denyText = (TextView) rowView.findViewById(R.id.tv_deny);
                holder.denyLayout = (LinearLayout) rowView.findViewById(R.id.lv_deny);
                holder.allowLayout = (LinearLayout) rowView.findViewById(R.id.lv_allow);
                holder.askLayout = (LinearLayout) rowView.findViewById(R.id.lv_ask);
                holder.shadowText = (TextView) rowView.findViewById(R.id.tv_shadow);
                // Text sizes are scaled from fixed design values through DeviceInfo.
                holder.titleText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 46));
                holder.securityText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 36));
                holder.weatherText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 30));
                holder.shadowText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 30));
                holder.allowText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 30));
                holder.askText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 30));
                holder.denyText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 30));
            } else
            {
                rowView = this.inflater.inflate(R.layout.label_layout, null);
                holder.labelText = (TextView)rowView.findViewById(R.id.tv_label);
                holder.labelText.setTextSize(DeviceInfo.toScaledPixels(this.activity, 36));
            }
            // The holder is stored on the view, so a recycled rowView skips the findViewById and
            // text-size work.
            rowView.setTag(holder);
        } else
        {
            holder = (PolicyViewHolder)rowView.getTag();
        }
        UidPolicy entity = this.policies.get(position);
        if (type == 0) {
            // 点击后显示的item
            final LinearLayout detailLayout = holder.hideLayout;
            // 右侧点击操作区域的layout
            LinearLayout rightLayout = holder.rightLayout;
            LinearLayout allowLayout = holder.allowLayout;
            LinearLayout askLayout = holder.askLayout;
            LinearLayout denyLayout = holder.denyLayout;
            final ImageView arrow = holder.stateIcon;
            // Measuring first makes getMeasuredHeight available for the height cache below.
            detailLayout.measure(rowView.getWidth(), rowView.getHeight());
            // A recycled view that still holds the open panel but now shows another position stops
            // being tracked, so toggleItem will not collapse it as the old row.
            if ((detailLayout == this.expandedView) && (position != this.selectedPosition))
            {
                this.expandedView = null;
                this.expandedArrow = null;
            }
            // Rebinding the selected position points expandedView and expandedArrow at the view
            // that now shows it.
            if (position == this.selectedPosition)
            {
                this.expandedView = detailLayout;
                this.expandedArrow = arrow;
            }
            if (this.heightCache.get(position, -1) == -1)
                this.heightCache.put(position, detailLayout.getMeasuredHeight());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
            // The panel is restored from expandedStates here, but visibility is set again further
            // down from selectedPosition, and that later result is the one that stays.
            if (this.expandedStates.get(position))
            {
                detailLayout.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
            } else
            {
                detailLayout.setVisibility(View.GONE);
            }
            // New listeners are attached on every bind so each one holds the current position,
            // policy and views. The Allow, Ask and Deny listeners also get parent as the snackbar
            // container.
            rightLayout.setOnClickListener(new ExpandClickListener(this, rowView, detailLayout, position, arrow));
            allowLayout.setOnClickListener(new AllowClickListener(this, entity, parent, rowView, detailLayout, position, arrow));
            askLayout.setOnClickListener(new AskClickListener(this, entity, parent, rowView, detailLayout, position, arrow));
            denyLayout.setOnClickListener(new DenyClickListener(this, entity, rowView, detailLayout, position, arrow, parent));
            detailLayout.requestLayout();
            // The tag records the bound position, which animateExpand compares to decide whether
            // to rotate this arrow.
            holder.stateIcon.setTag(position);
            String name = entity.name;
            if (!TextUtils.isEmpty(name))
            {
                // The shell's UID always shows default_title regardless of its stored name; an
                // empty name on another UID falls back to a title built from the UID.
                if (Process.SHELL_UID == entity.uid)
                    name = this.activity.getResources().getString(R.string.default_title);
            } else
            {
                if (Process.SHELL_UID == entity.uid)
                    name = this.activity.getResources().getString(R.string.default_title);
                else
                    name = this.activity.getResources().getString(R.string.default_title_uid, entity.uid);
            }
            holder.titleText.setText(name);
            // The button listeners put nameText into their snackbar messages, so it is set on
            // every bind before any button can be tapped.
            entity.nameText = name;

            // The shell UID gets a fixed icon. For other UIDs a loaded drawable is preferred over
            // the Icon resource id.
            if (Process.SHELL_UID == entity.uid)
                holder.icon.setImageResource(R.drawable.adb_shell);
            else
               if (entity.drawable != null)
                    holder.icon.setImageDrawable(entity.drawable);
                else
                    holder.icon.setImageResource(entity.Icon);

            if ((-1 != this.selectedPosition) && (position == this.selectedPosition))
                holder.hideLayout.setVisibility(View.VISIBLE);
            else
                holder.hideLayout.setVisibility(View.GONE);
            // until 0 means a lasting choice, read from allow; any other value shows Ask. textId
            // records the label bound here so the button listeners can skip unchanged updates.
            if (entity.until == 0)
            {
                if (entity.allow)
                {
                    holder.weatherText.setText(R.string.allow);
                    holder.weatherText.setTextColor(this.activity.getResources().getColor(R.color.blue_block));
                    entity.textId = R.string.allow;
                } else
                {
                    holder.weatherText.setText(R.string.deny);
                    holder.weatherText.setTextColor(this.activity.getResources().getColor(R.color.pink_block));
                    entity.textId = R.string.deny;
                }
            } else
            {
                holder.weatherText.setText(R.string.ask);
                holder.weatherText.setTextColor(this.activity.getResources().getColor(R.color.yellow_block));
                entity.textId = R.string.ask;
            }
            // Clearing the animation stops any rotation left on a recycled arrow before its image
            // is chosen by selection.
            holder.stateIcon.setAnimation(null);
            if (position == this.selectedPosition)
                holder.stateIcon.setImageResource(R.drawable.arrow_eighteen);
            else
                holder.stateIcon.setImageResource(R.drawable.expand_listview_up_arrow);
        } else
        {
            // Label rows show only the label text of the UidPolicy at that position.
            holder.labelText.setText(entity.label);
        }
        return rowView;
    }
}
