/*
 * Feeds the drawer's ExpandableListView from a list of Category objects. Each top-level category
 * is a group row, and its childCategories become child rows unless its type is flatmenu; then
 * getChildrenCount reports zero and the group behaves as a leaf. Group and child rows both inflate
 * row_category and keep a NavigationViewHolder in the row's tag for reuse. Group rows are styled
 * by expanded state and child count. Expanded with children gives a bold title, the subcategory
 * background and a bold arrow; collapsed with children gives a plain arrow; a leaf gets no icon
 * and the normal background.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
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

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;

public class NativeVodNavigationAdapter extends BaseExpandableListAdapter {

    /**
     * The list given to the constructor is stored as is, without copying. Positions index straight
     * into it, and the fragment's click listeners read groups back by the same positions.
     */
    private ArrayList<Category> categories;

    public NativeVodNavigationAdapter (ArrayList<Category> categories) {
        super();
        this.categories = categories;
    }

    @Override
    public View getGroupView (int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        Context context = parent.getContext();
        NavigationViewHolder viewHolder;
        // A recycled row already carries its holder in the tag set below. A new row is inflated
        // without attaching it to the parent, then tagged.
        if (view != null) {
            viewHolder = (NavigationViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_category, parent, false);
            viewHolder = new NavigationViewHolder(view);
            view.setTag(viewHolder);
        }

        String name = categories.get(groupPosition).title;
        // Titles go through Html.fromHtml, so markup and entities in a title are rendered as
        // formatted text.
        viewHolder.tvTitle.setText(Html.fromHtml(name));
        // All three style helpers run on every bind, because a recycled row may still carry the
        // styling of another group.
        setFontWeight(groupPosition, isExpanded, viewHolder);
        setChildElementColor(groupPosition, isExpanded, viewHolder, context);
        setCollapseIcon (groupPosition, isExpanded, viewHolder);

        return view;
    }

    @Override
    public Category getGroup (int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount () {
        return categories.size();
    }

    /**
     * Ids come from the categories, but hasStableIds returns false, so the list does not rely on
     * these ids across data changes.
     */
    @Override
    public long getGroupId (int groupPosition) {
        return categories.get(groupPosition).id;
    }

    @Override
    public View getChildView (int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        Context context = parent.getContext();
        NavigationViewHolder viewHolder;

        if (view != null) {
            viewHolder = (NavigationViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_category, parent, false);
            viewHolder = new NavigationViewHolder(view);
            view.setTag(viewHolder);
        }

        Category category = getChild(groupPosition, childPosition);
        String title = category.title;
        viewHolder.tvTitle.setText(Html.fromHtml(title));
        // Child rows always use the subcategory background, the same colour an expanded parent
        // group gets.
        viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.navigation_subcategory_bg));

        return view;
    }

    @Override
    public Category getChild (int groupPosition, int childPosition) {
        return categories.get(groupPosition).childCategories.get(childPosition);
    }

    @Override
    public int getChildrenCount (int groupPosition) {
        Category category = categories.get(groupPosition);
        // Returns zero for a flatmenu group or for null childCategories. For example, a group with
        // three children gives 3, while a flatmenu group with three children gives 0, and the
        // fragment's group listener then handles that tap itself.
        return category.childCategories != null && !category.type.equals("flatmenu") ? category.childCategories.size() : 0;
    }

    @Override
    public long getChildId (int groupPosition, int childPosition) {
        return categories.get(groupPosition).childCategories.get(childPosition).id;
    }

    @Override
    public boolean isChildSelectable (int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds () {
        return false;
    }

    private void setFontWeight (int groupPosition, boolean isExpanded, NavigationViewHolder viewHolder) {
        // Passing null to setTypeface resets the default typeface, undoing bold left from an
        // earlier bind of a recycled row.
        if (isExpanded && (getChildrenCount(groupPosition) != 0) ) {
            viewHolder.tvTitle.setTypeface(viewHolder.tvTitle.getTypeface(), Typeface.BOLD);
        } else {
            viewHolder.tvTitle.setTypeface(null);
        }
    }

    /**
     * Three cases: a group expanded with children gets the bold arrow, a collapsed group with
     * children gets the plain arrow, and a group with no children, flatmenu included, gets no
     * icon.
     */
    private void setCollapseIcon (int groupPosition, boolean isExpanded, NavigationViewHolder viewHolder) {
        if (isExpanded && (getChildrenCount(groupPosition) != 0) ) {
            viewHolder.ivCollapse.setImageResource(R.drawable.arrow_right_bold);
        } else if (getChildrenCount(groupPosition) > 0) {
            viewHolder.ivCollapse.setImageResource(R.drawable.arrow_right);
        } else {
            viewHolder.ivCollapse.setImageDrawable(null);
        }
    }

    private void setChildElementColor (int groupPosition, boolean isExpanded, NavigationViewHolder viewHolder, Context context) {
        if (isExpanded && (getChildrenCount(groupPosition) != 0) ) {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.navigation_subcategory_bg));
        } else {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.navigation_bg));
        }
    }

    /**
     * Holder stored in each row's tag. Its constructor binds the three views through ButterKnife.
     */
    static class NavigationViewHolder {

        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivCollapse)
        ImageView ivCollapse;

        public NavigationViewHolder (View view) {
            ButterKnife.bind(this, view);
        }
    }
}
