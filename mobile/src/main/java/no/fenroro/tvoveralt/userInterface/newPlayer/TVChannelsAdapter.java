/*
 * List adapter for the channel strip. Each row shows a channel logo, a lock icon for blocked
 * channels, a marker at the selected position and the name of the first EPG program for that
 * channel. Streams come from setTvChannels, and program data comes from setChillEpg, initially the
 * shared Settings.epgArray. Neither setter refreshes the list, so callers follow them with
 * notifyDataSetChanged.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG.TVChannel;

public class TVChannelsAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;
	private FenroroApplication application = FenroroApplication.get();
	private ArrayList<GetChillStreams.Data.ChillStreams> tvChannels = new ArrayList<>();
	private ArrayList<TVChannel> tvChannelArray = Settings.epgArray;
	/**
	 * -1 means no row is marked as selected.
	 */
	private int selectedChannelIndex = -1;

	public TVChannelsAdapter(Context context) {
		this.context = context;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int positionOfAllChannel, View convertView, ViewGroup parent) {
		// Recycled rows carry their holder in the view tag; new rows are inflated and tagged once.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_simple_tv_channels_row, parent, false);
			assert convertView != null;
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		GetChillStreams.Data.ChillStreams streams = tvChannels.get(positionOfAllChannel);

		// Both indicators are reset on every bind because a recycled row may still show them for
		// its previous channel.
		viewHolder.channelLock.setVisibility(View.GONE);
		viewHolder.channelSelected.setVisibility(View.GONE);
		viewHolder.channelLogo.setImageUrl(streams.getHighResolutionLogo(), application.getImageLoader());

		if (streams.isBlocked()) {
			viewHolder.channelLock.setVisibility(View.VISIBLE);
		}

		if (selectedChannelIndex == positionOfAllChannel) {
			viewHolder.channelSelected.setVisibility(View.VISIBLE);
		}

		// This placeholder stays when no EPG entry matches or the matching entry has no programs.
		String defaultTitle = application.getFenroroString("NoEPGInfoKey", context, R.string.NoEPGInfoKey);
		viewHolder.channelName.setText(defaultTitle);

		if (tvChannelArray != null && tvChannelArray != null) {
			for (TVChannel tvChannel : tvChannelArray) {
				// The EPG id string is parsed as an integer and compared with the stream id; a
				// non-numeric id throws NumberFormatException. When several entries match, the
				// first program of the last one wins.
				if (Integer.valueOf(tvChannel.id) == streams.getId() && !tvChannel.tvProgram.isEmpty()) {
					viewHolder.channelName.setText(tvChannel.tvProgram.get(0).name);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return tvChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return tvChannels.get(position);
	}

	/**
	 * Returns the stream id, not the position; TVChannelsFragment passes this id to changeChannel.
	 */
	@Override
	public long getItemId(int position) {
		return tvChannels.get(position).getId();
	}

	public void setTvChannels(ArrayList<GetChillStreams.Data.ChillStreams> tvChannels) {
		this.tvChannels = tvChannels;
	}

	public void setChillEpg(ArrayList<TVChannel> tvChannelArray) {
		this.tvChannelArray = tvChannelArray;
	}


	public void setSelectedChannelIndex(int selectedChannelIndex) {
		this.selectedChannelIndex = selectedChannelIndex;
	}

	static class ViewHolder {
		@SuppressWarnings("UnusedDeclaration") @BindView(R.id.listViewTvChannelSelected) View channelSelected;
		@SuppressWarnings("UnusedDeclaration") @BindView(R.id.listViewTvChannelLock) ImageView channelLock;
		@SuppressWarnings("UnusedDeclaration") @BindView(R.id.listViewTvChannelLogo) NetworkImageView channelLogo;
		@SuppressWarnings("UnusedDeclaration") @BindView(R.id.listViewTvChannelName) TextView channelName;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
