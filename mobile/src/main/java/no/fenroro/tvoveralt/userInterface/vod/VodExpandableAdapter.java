/*
 * Feeds an ExpandableListView with video-on-demand categories from the shared
 * Settings.vodCategories list. Each top-level Category is a group, and the entries in its
 * categoryList are that group's children. Every count, item and id lookup reads the shared list
 * afresh, and a null list behaves as empty. Groups and children inflate the same row layout and
 * keep their view lookups in a NavigationViewHolder stored as the row's tag. Group rows are then
 * styled by expansion state and by whether they have children.
 */
package no.fenroro.tvoveralt.userInterface.vod;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories.Data.Category;

public class VodExpandableAdapter extends BaseExpandableListAdapter {

    @Inject public VodExpandableAdapter() { }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        NavigationViewHolder holder;

        // A recycled row already carries the holder that was set as its tag when it was first
        // inflated, so the id lookups are skipped.
        if (convertView != null) {
            holder = (NavigationViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_expandable_list, parent, false);
            holder = new NavigationViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The style steps run on every call, since a recycled row may still show another group's
        // bold title, colour or icon.
        holder.tvTitle.setText(getVodCategories().get(groupPosition).title);
        setFontWeight(groupPosition, isExpanded, holder);
        setChildElementColor(groupPosition, isExpanded, holder, context);
        setCollapseIcon(groupPosition, isExpanded, holder);
        return convertView;
    }

    @Override
    public Category getGroup(int groupPosition) {
        return getVodCategories().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return getVodCategories().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are category ids, not positions, and the fragment's group click listener receives
        // this value and passes it to the URL builder.
        return getVodCategories().get(groupPosition).id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        NavigationViewHolder holder;

        if (convertView != null) {
            holder = (NavigationViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_expandable_list, parent, false);
            holder = new NavigationViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tvTitle.setText(getVodCategories().get(groupPosition).categoryList.get(childPosition).title);
        // Children always get the same background colour as an expanded group that has children.
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.categoryNavigationBackground));
        return convertView;
    }

    @Override
    public Category getChild(int groupPosition, int childPosition) {
        return getVodCategories().get(groupPosition).categoryList.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getVodCategories().get(groupPosition).categoryList.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getVodCategories().get(groupPosition).categoryList.get(childPosition).id;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false means the list does not rely on ids staying tied to the same item across
        // data changes.
        return false;
    }

    private void setFontWeight(int groupPosition, boolean isExpanded, NavigationViewHolder holder) {
        // An expanded group with children keeps its typeface but turns bold. Every other case,
        // including an expanded group with no children, passes null to go back to the default
        // typeface.
        if (isExpanded && getChildrenCount(groupPosition) != 0) { // Item is expanded and has children
            holder.tvTitle.setTypeface(holder.tvTitle.getTypeface(), Typeface.BOLD);
        } else {
            holder.tvTitle.setTypeface(null);
        }
    }

    private void setCollapseIcon(int groupPosition, boolean isExpanded, NavigationViewHolder holder) {
        // There are three cases. An expanded group with children shows the highlighted icon, a
        // collapsed group with children shows the normal icon, and a group with zero children has
        // its icon cleared, even when it is reported as expanded.
        if (isExpanded && getChildrenCount(groupPosition) != 0) {
            // Item is expanded and has children
            holder.ivCollapse.setImageResource(R.drawable.ic_collapse_hl);
        } else if (getChildrenCount(groupPosition) > 0) {
            holder.ivCollapse.setImageResource(R.drawable.ic_collapse_normal);
        } else {
            holder.ivCollapse.setImageDrawable(null);
        }
    }

    private void setChildElementColor(int groupPosition, boolean isExpanded, NavigationViewHolder holder, Context context) {
        if (isExpanded && getChildrenCount(groupPosition) != 0) {
            // Item is expanded and has children
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.categoryNavigationBackground));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.categoryNavigationElement));
        }
    }

    private ArrayList<Category> getVodCategories() {
        // A null list yields a new empty list, so getGroupCount returns 0 instead of throwing; the
        // new list is not stored back into Settings.
        return Settings.vodCategories == null ? new ArrayList<>() : Settings.vodCategories;
    }

    static class NavigationViewHolder {
        @BindView(R.id.container) RelativeLayout container;
        @BindView(R.id.ivCollapse) ImageView ivCollapse;
        @BindView(R.id.tvTitle) TextView tvTitle;

        public NavigationViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
