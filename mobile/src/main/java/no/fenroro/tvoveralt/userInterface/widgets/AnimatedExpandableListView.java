/*
 * Adds a fade to the expand and collapse of groups in an ExpandableListView. On expand, the
 * group's position goes into a set kept by the adapter, and the adapter's getChildView fades in
 * each child row it binds for that group. On collapse, the list finds the group's child rows now
 * on screen and fades them out. Only after the last fade ends does it collapse the group. The
 * fade-in needs the adapter passed through setAdapter(AnimatedExpandableListAdapter).
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ExpandableListView whose groups can open and close with a short fade of their child rows.
 * Its adapter must extend {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of each fade in milliseconds, used for both the fade-in and the fade-out.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Stays null unless the typed setAdapter overload below is used; without it,
     * expandGroupWithAnimation expands with no fade.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(AnimatedExpandableListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Expands the group; its child rows fade in as they are laid out.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (adapter != null) {
            // Marks the group so that its next child bindings fade in; the adapter clears the mark
            // once it binds the last child.
            adapter.animatedGroups.add(groupPosition);
        }
        return expandGroup(groupPosition);
    }

    /**
     * Fades out the visible child rows of the group, then collapses it.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        List<View> children = getVisibleChildViews(groupPosition);
        // With no child rows on screen, such as when all are scrolled off, nothing can fade, so
        // the group collapses at once.
        if (children.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            // Only the last row gets the end action, so the collapse runs once; for 3 rows, rows 0
            // and 1 just fade and row 2 triggers it, all with the same duration.
            if (i == children.size() - 1) {
                child.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(() -> {
                    for (View v : children) {
                        // The rows are made opaque again before the collapse, so none is left
                        // invisible after the animation.
                        v.setAlpha(1f);
                    }
                    collapseGroup(groupPosition);
                });
            } else {
                child.animate().alpha(0f).setDuration(ANIMATION_DURATION);
            }
        }
        // Returns true at once, although the group collapses only when the fade ends.
        return true;
    }

    private List<View> getVisibleChildViews(int groupPosition) {
        List<View> views = new ArrayList<>();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child index i holds flat position first + i; with first = 5, index 2 is flat
            // position 7, unpacked here into its group and child.
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                views.add(getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Adapter for {@link AnimatedExpandableListView}: subclasses give their children through
     * getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Group positions whose children should fade in on their next binding.
         */
        private final Set<Integer> animatedGroups = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Stops any fade still running on a reused view, so the alpha set below is not
            // overwritten by it.
            view.animate().cancel();
            if (animatedGroups.contains(groupPosition)) {
                if (isLastChild) {
                    // The mark is dropped at the last child, so later rebinds of this group, such
                    // as on scroll, show without a fade.
                    animatedGroups.remove(groupPosition);
                }
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            } else {
                // A reused view may still hold alpha 0 from an earlier fade, so rows of unmarked
                // groups are set opaque.
                view.setAlpha(1f);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
