/*
 * Sends one message to a nearby wear node on an AsyncTask background thread. The message string is
 * used as the message path, and no payload is sent.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import timber.log.Timber;

import java.util.List;

public class SendMessageTask extends AsyncTask<Void, Void, Void> {

    private final GoogleApiClient googleApiClient;
    private final String message;

    public SendMessageTask(final String message, GoogleApiClient googleApiClient) {
        this.message = message;
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Void result = null;
        // sendMessage and the node lookup both block on await(), so this code must stay in
        // doInBackground and off the main thread. The result is only logged, and the task returns
        // nothing.
        MessageApi.SendMessageResult sendMessageResult = Wearable.MessageApi.sendMessage(googleApiClient, getRemoteNodeId(), message, null).await();

        if (sendMessageResult.getStatus().isSuccess()) {
            Timber.d(String.format("Sent message: %s, to nodeId: %s", message, getRemoteNodeId()));
        }

        else {
            Timber.e("There has been a problem sending the message: " + message);
        }
        return result;
    }

    /**
     * Returns the id of the first connected node that reports isNearby, logging each node it
     * checks. If none qualifies, it falls through to the final return.
     */
    private String getRemoteNodeId() {
        List<Node> connectedNodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes();

        if (connectedNodes.size() > 0) {
            for (Node aNode : connectedNodes) {
                Timber.d(String.format("Found node: DisplayName: %s, ID: %s, isNearby: %s", aNode.getDisplayName(), aNode.getId(), aNode.isNearby()));
                if (aNode.isNearby()) {
                    String remoteNodeId = aNode.getId();
                    Timber.d("RemoteNodeId set: " + remoteNodeId);
                    return remoteNodeId;
                }
            }
        }
        return "";
    }
}
