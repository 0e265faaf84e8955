package no.fenroro.tvoveralt.businessLogic.communication;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Send a msg from the watch to another device.
 */
public class SendMessageTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SendMessageTask";

    private final String path;

    private final String data;
    private final GoogleApiClient googleApiClient;

    /**
     * Send a msg from the watch to another device.
     *
     * @param path the message path
     * @param data the message payload
     */
    public SendMessageTask(String path, String data, GoogleApiClient googleApiClient) {
        this.path = path;
        this.data = data;
        this.googleApiClient = googleApiClient;
    }

    /**
     * Leaves data null, so doInBackground sends a null payload.
     */
    public SendMessageTask(String path, GoogleApiClient googleApiClient) {
        this.path = path;
        this.data = null;
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MessageApi.SendMessageResult messageApiResult;

        if (this.data == null) {
            messageApiResult = Wearable.MessageApi.sendMessage(googleApiClient, getRemoteNodeId(), path, null).await();
        } else {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            messageApiResult = Wearable.MessageApi.sendMessage(googleApiClient, getRemoteNodeId(), path, data.getBytes()).await();
        }

        if (messageApiResult.getStatus().isSuccess()) {
            Log.v(TAG, String.format("Sent path: %s, to nodeId: %s", path, getRemoteNodeId()));
        } else {
            Log.e(TAG, "There has been a problem sending the path: " + path);
        }
        return null;
    }

    /**
     * Helper method to get the id of a nearby node to send messages to.
     * A node is a device that is connected to the Android Wear network.
     * The first nearby node found is chosen.
     *
     * @return the id of the first nearby node, or an empty string if there is none.
     */
    private String getRemoteNodeId() {
        // Blocks until the list of connected nodes is returned.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        String remoteNodeId = "";
        // Nodes that are not nearby are skipped, and the first nearby node in returned order wins;
        // returns "" when there is none.
        if (nodes.getNodes().size() > 0) {
            for (Node node : nodes.getNodes()) {
                Log.v(TAG, String.format("Found node: DisplayName: %s, ID: %s, isNearby: %s", node.getDisplayName(), node.getId(), node.isNearby()));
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
