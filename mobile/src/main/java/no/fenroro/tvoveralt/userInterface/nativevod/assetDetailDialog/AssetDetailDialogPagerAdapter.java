/*
 * Pages the asset detail dialog between an info tab and an episode tab for one fenroroId. getItem
 * builds each fragment from the id alone. updateData stores new data and calls
 * notifyDataSetChanged, which makes the pager call getItemPosition for every live fragment, and
 * that is where the stored data reaches each fragment through dataChanged. setCount changes the
 * tab count without notifying the pager.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodeFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab.AssetDetailDialogInfoFragment;

public class AssetDetailDialogPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private int numberOfTabs;
    private int fenroroId;

    /**
     * Holds the last value given to updateData and is null until then; getItem does not pass it to
     * fragments it creates.
     */
    private Object updateData;

    public AssetDetailDialogPagerAdapter(Context context, int fenroroId, FragmentManager fm, int count) {
        super(fm);

        this.context = context;
        this.fenroroId = fenroroId;
        numberOfTabs = count;
    }

    @Override
    public BaseFragment getItem(int position) {

        BaseFragment fragment = null;

        // Tabs are created knowing only fenroroId. Later data reaches them through dataChanged.
        switch (position) {
            case 0: fragment = AssetDetailDialogInfoFragment.getInstance(fenroroId); break;
            case 1: fragment = AssetDetailDialogEpisodeFragment.getInstance(fenroroId); break;
            // Positions other than 0 and 1 return null, so a count above 2 gives the pager a null
            // fragment.
            default: break;
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof AssetDetailDialogInfoFragment) {
            ((AssetDetailDialogInfoFragment)object).dataChanged(updateData);
        }
        else if (object instanceof AssetDetailDialogEpisodeFragment) {
            ((AssetDetailDialogEpisodeFragment)object).dataChanged(updateData);
        }

        // The base class returns POSITION_UNCHANGED, so fragments are updated in place rather than
        // recreated.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return numberOfTabs;
    }

    public void updateData(Object data) {
        updateData = data;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        // The pager picks up the new count only at the next notifyDataSetChanged, for example
        // through updateData.
        numberOfTabs = count;
    }
}
