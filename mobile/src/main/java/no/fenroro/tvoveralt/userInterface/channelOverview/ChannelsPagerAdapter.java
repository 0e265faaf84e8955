/*
 * ViewPager adapter that builds each page as a grid of channel cells. The owner sets
 * numberOfPages, numberOfRows and numberOfColumns before the pager asks for pages. Each page
 * numbers its cells on from the previous page, and ChannelGridItem hides cells whose index is past
 * the channel list. Pages are rebuilt whenever the data set changes.
 */
package no.fenroro.tvoveralt.userInterface.channelOverview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.Injector;

public class ChannelsPagerAdapter extends PagerAdapter {

    /**
     * The owner sets these; while they stay zero, getCount returns 0 and no page is built.
     */
    public int numberOfPages = 0;
    public int numberOfRows = 0;
    public int numberOfColumns = 0;

    @Inject
    public ChannelsPagerAdapter() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //Get the context here, and use it in the return statement to make sure we don't return a
        //view if context is not defined.
        final Context context = container.getContext();

        View view = null;
        // With no context, no view is added and null is returned as the page object.
        if (context == null) {
            view = null;
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.page_in_view_pager_fragment_channel_overview, null);
            // One params object with weight 1 is reused for every row and cell, so they share the
            // space equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            assert view != null;
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.small_grid_master_layout);

            // First channel index on this page; with 2 rows and 4 columns, page 3 starts at 24,
            // and the cell in row 1, column 2 gets 24 + 4 + 2 = 30.
            int ID = position * (numberOfRows * numberOfColumns);

            for (int i = 0; i < numberOfRows; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (int j = 0; j < numberOfColumns; j++) {
                    // Each cell is a new injected instance, so it receives its own tracker and
                    // permission manager.
                    ChannelGridItem item = Injector.resolve(ChannelGridItem.class);
                    item.initialise(context, inflater, ID + (i * numberOfColumns) + j,
                            numberOfRows, numberOfColumns);
                    linearLayout.addView(item.view, layoutParams);
                }
                parent.addView(linearLayout, layoutParams);
            }
            // The page is inserted at index 0 of the container, and the same view is returned as
            // the key object.
            container.addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return numberOfPages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when it is the very same view returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged, so new counts or channels show up.
        return PagerAdapter.POSITION_NONE;
    }
}
