/*
 * Fragment showing a horizontal list of the active channels from a ChannelController, which must
 * be set before onCreate. onCreate builds the adapter and starts an EPG download for all channel
 * ids, and the download callback fills in program names when it arrives. onCreateView binds the
 * list, attaches the adapter and scrolls to the current channel after a short delay. A tapped
 * row's stream id goes to the TVChannelsFragmentCallback, and the current channel name goes to
 * WatchTVTracker.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import logging.core.Logger;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

public class TVChannelsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private final String LOG_TAG = "TVChannelsFragment";

	@BindView(R.id.videoPage_channelFragment_listView) HListView listView;
	private TVChannelsAdapter adapter;
	private TVChannelsFragmentCallback callback;
	private ChannelController channelController;
	private Unbinder unbinder;

	private FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();
	private FenroroApiManager fenroroApiManager = FenroroApiManager.getInstance();

	/**
	 * Set by the injection adapter when the fragment is built through the object graph.
	 */
	@Inject WatchTVTracker watchTVTracker;

	@Inject
	public TVChannelsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_channels_list_view, container, false);

		// The returned unbinder releases these view references in onDestroyView.
		unbinder = ButterKnife.bind(this, rootView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		scrollToCurrentChannel();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<GetChillStreams.Data.ChillStreams> tvChannels = channelController.getActiveChannels();
		adapter = new TVChannelsAdapter(getActivity());
		adapter.setTvChannels(tvChannels);

		Logger.info("ChannelController: size: " + channelController.getActiveChannels().size());

		// Joins every channel id with commas for the EPG request; for example, ids 5, 7 and 9 give
		// "5,7,9", and an empty channel list gives an empty string.
		String programId = "";

		for (int i = 0; i < tvChannels.size(); i++) {
			programId += tvChannels.get(i).getId();

			if (i != tvChannels.size() - 1) {
				programId += ",";
			}
		}

		adapter.setSelectedChannelIndex(channelController.getCurrentChannelIndex());
		adapter.notifyDataSetChanged();

		downloadChannelsEpg(programId);
	}

	private void downloadChannelsEpg(String programId) {
		// The adapter check guards the asynchronous response. Failures are only logged, so the
		// placeholder titles stay in place.
		fenroroApi.getChillEPG(programId, 1, fenroroApiManager.countryCode, 0, 0, response -> {
			Logger.info("getChillEPG() - Download completed.");
			if (adapter != null) {
				ArrayList<GetChillEPG.TVChannel> tvChannels = response.tvChannel;
				adapter.setChillEpg(tvChannels);
				adapter.notifyDataSetChanged();
			}

		}, error -> Logger.error("getChillEPG() - Download Failed, reason: " + error.toString() ));
	}

	public void setChannelController(ChannelController channelController) {
		this.channelController = channelController;
	}

	/**
	 * Returns at once if the view is not bound or no controller is set. The 500 ms delay gives the
	 * list time to lay out children whose width can be measured.
	 */
	public void scrollToCurrentChannel() {
		if (listView == null || channelController == null) {
			return;
		}

		new Handler().postDelayed(() -> {
			if (getActivity() == null || listView == null) {
				return;
			}

			int currentChannelIndex = channelController.getCurrentChannelIndex();
			Logger.info("scrollToCurrentChannel(" + currentChannelIndex + ")");

			if (adapter != null) {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				int selectedPosition = currentChannelIndex;
				int off = 0;

				// 480 is used when no child has been laid out yet.
				int childWidth = 480;
				if (listView != null && listView.getChildAt(0) != null) {
					childWidth = listView.getChildAt(0).getWidth();
				}

				// Left offset that centers the selected row: on a 1080 px wide screen with 480 px
				// rows it is 540 - 240 = 300.
				int viewAdjustment =  (width / 2) - (childWidth / 2);

				// A blocked current channel is neither highlighted nor selected, but the list
				// still scrolls to its position.
				if (!channelController.getCurrentChannel().isBlocked()) {
					adapter.setSelectedChannelIndex(selectedPosition + off);
					adapter.notifyDataSetChanged();
				}
				if (!channelController.getCurrentChannel().isBlocked()) {
					listView.setSelectionInt(selectedPosition + off);
				}

				listView.setSelectionFromLeft(selectedPosition + off, viewAdjustment);
				adapter.notifyDataSetChanged();
			}

		}, 500);
	}

	public void setOnItemCallback(TVChannelsFragmentCallback callback) {
		this.callback = callback;
	}

	/**
	 * The id is the adapter's item id, which is the stream id. Nothing happens without a callback.
	 * The tracker reads the controller's current channel after changeChannel returns.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.info("onItemClick() - ChannelId: " + id);

		if (callback != null) {
			callback.changeChannel((int) id);
			watchTVTracker.trackChannel(channelController.getCurrentChannel().getName());
		}
	}

	interface TVChannelsFragmentCallback {
		void changeChannel(int channelId);
	}
}
