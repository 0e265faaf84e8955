/*
 * Fetches the "/channels" DataItem from a nearby connected node in the background and replaces
 * SessionInfo.channels with the channels parsed from it. doInBackground first calls
 * getRemoteNodeId to build the wear URI, then blocks on the data read. The channel list is built
 * in full before it is assigned. When the read fails or returns no items, SessionInfo.channels
 * keeps its earlier value.
 */
package no.fenroro.tvoveralt.businessLogic.communication;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;

/**
 * Retrieves the stored channel DataItems from the connected phone node and stores them in SessionInfo.
 */
public class GetChannelsTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "GetChannelsTask";
    private GoogleApiClient googleApiClient;

    /**
     * The client is expected to be connected, since every call in doInBackground blocks with
     * await.
     */
    public GetChannelsTask(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getRemoteNodeId blocks on await, so building this URI must also stay off the main
        // thread.
        Uri uri = new Uri.Builder().scheme("wear").authority(getRemoteNodeId()).path("/channels").build();

        DataItemBuffer dataItems = Wearable.DataApi.getDataItems(googleApiClient, uri).await();
        if (dataItems.getStatus().isSuccess() && dataItems.getCount() > 0) {

            // Only the first matching item is read.
            DataItem item = dataItems.get(0);
            DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

            // The list key is "/channels", the same key that
            // DataLayerListenerService.setSessionInfoChannels reads, so both parse the same
            // layout.
            ArrayList<DataMap> dataMapArrayList = dataMap.getDataMapArrayList("/channels");

            List<Channel> channels = new CopyOnWriteArrayList<>();

            for (DataMap data : dataMapArrayList) {

                // The logo is passed as null. Bitmaps are stored separately, keyed by ID, in
                // SessionInfo.logoMap.
                Channel channel = new Channel(data.getInt("channelId"), data.getString("channelName"),
                                                null);
                channels.add(channel);

                Log.v(TAG, "Channel " + data.getString("channelName"));
            }

            // The buffer is released on both paths.
            dataItems.release();
            // The reference is replaced rather than the old list being cleared. Code still holding
            // the previous list keeps its old contents, unlike clearSessionInfoChannels, which
            // empties that list in place.
            SessionInfo.channels = channels;

        } else {
            Log.v(TAG, "Retrieving the channel information failed.");
            dataItems.release();
        }

        return null;
    }

    private String getRemoteNodeId() {
        // Stays "" when no connected node is nearby.
        String remoteNodeId = "";
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();

        if (nodes.getNodes().size() > 0) {

            for (Node node : nodes.getNodes()) {
                // Every connected node is logged until the first nearby one is found.
                Log.v(TAG, String.format("Found node: DisplayName: %s, ID: %s, isNearby: %s", node.getDisplayName(), node.getId(), node.isNearby()));

                // The first nearby node wins. Other nodes are only logged.
                if (node.isNearby()) {
                    remoteNodeId = node.getId();
                    Log.v(TAG, "RemoteNodeId set: " + remoteNodeId);
                    break;
                }
            }
        }

        return remoteNodeId;
    }
}
