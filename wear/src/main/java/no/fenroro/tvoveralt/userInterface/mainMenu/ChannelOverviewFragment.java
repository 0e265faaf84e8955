/*
 * Serves as the main-menu page for the channel list. onCreateView inflates the page layout and
 * binds it with ButterKnife, which wires the ibChannelOverview button to onClickChannelOverview;
 * that method then starts ChannelsListActivity.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.channelList.ChannelsListActivity;

public class ChannelOverviewFragment extends Fragment {

    private static final String TAG = "ChannelOverview";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_overview, container, false);
        // The binding links ibChannelOverview clicks to onClickChannelOverview, so that view id
        // must exist in the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ibChannelOverview)
    public void onClickChannelOverview() {
        Log.v(TAG, "onClickChannelOverview()");
        Intent intent = new Intent(getActivity(), ChannelsListActivity.class);
        startActivity(intent);
    }
}
