// Part of the Google Play services Wearable API stand-in (no real counterpart): the hook through
// which whoever runs the app (a test, a runner) plays the paired device - the watch for the phone
// app, the phone for the watch app. Everything is static; call reset() between tests.
//
// The app's WearableListenerService subclass receives what the paired device sends: it is found
// through the app manifest (services with an intent filter for
// com.google.android.gms.wearable.MESSAGE_RECEIVED / DATA_CHANGED (data wear://<node><path>) or
// BIND_LISTENER), or named with setListenerService. It is created and onCreate'd on the calling
// thread at first delivery, then kept; each callback runs on the "WearableListenerService" worker
// thread and these methods return after it has returned (an exception in it is rethrown here).
package com.google.android.gms.wearable;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class PairedDevice {

    public static final String DEFAULT_NODE_ID = "paired-node";
    public static final String DEFAULT_DISPLAY_NAME = "Paired device";
    /** Node id of the device the app runs on (its own data items live under it). */
    public static final String LOCAL_NODE_ID = DataLayer.LOCAL_NODE_ID;

    /** Told what the app sends while a paired node is connected; called on the app's sending thread. */
    public interface Listener {
        void onMessage(String path, byte[] data);

        /** dataMap is a copy of the item the app put, or null when the app deleted it. */
        void onDataChanged(String path, DataMap dataMap);
    }

    /** A message the app sent to the paired node. */
    public static final class Message {
        private final String nodeId;
        private final String path;
        private final byte[] data;
        private final int requestId;

        Message(String nodeId, String path, byte[] data, int requestId) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
            this.requestId = requestId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getPath() {
            return path;
        }

        /** The payload, or null when the app sent none. */
        public byte[] getData() {
            return data;
        }

        /** The payload as UTF-8 text, or null when the app sent none. */
        public String getDataAsString() {
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }

        public int getRequestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "Message{" + path + (data == null ? "" : ", " + data.length + " bytes") + "}";
        }
    }

    private PairedDevice() {
    }

    /** Connects the paired node (id DEFAULT_NODE_ID, nearby); the app's listener gets onPeerConnected. */
    public static void connect() {
        connect(DEFAULT_NODE_ID, DEFAULT_DISPLAY_NAME, true);
    }

    public static void connect(String nodeId, String displayName, boolean nearby) {
        DataLayer.INSTANCE.connect(nodeId, displayName, nearby);
    }

    /** Without a connected node getConnectedNodes answers none and sendMessage fails. */
    public static void disconnect() {
        DataLayer.INSTANCE.disconnect();
    }

    public static boolean isConnected() {
        return DataLayer.INSTANCE.isConnected();
    }

    /** The id of the paired node (the last one connected, DEFAULT_NODE_ID before that). */
    public static String getNodeId() {
        return DataLayer.INSTANCE.pairedNodeId();
    }

    /** Sends a message to the app: its listener's onMessageReceived. Needs a connected node. */
    public static void sendMessage(String path, byte[] data) {
        DataLayer.INSTANCE.messageFromPaired(path, data);
    }

    public static void sendMessage(String path) {
        sendMessage(path, null);
    }

    /**
     * Puts (or replaces) a data item as the paired device, at wear://&lt;node id&gt;&lt;path&gt;: the app
     * reads it with DataApi.getDataItems and its listener gets onDataChanged (TYPE_CHANGED). The map
     * is copied.
     */
    public static void putDataItem(String path, DataMap dataMap) {
        DataLayer.INSTANCE.putFromPaired(path, dataMap);
    }

    /** Deletes the paired device's item at path; the app's listener gets TYPE_DELETED. False if there was none. */
    public static boolean deleteDataItem(String path) {
        return DataLayer.INSTANCE.deleteFromPaired(path);
    }

    /** The messages the app sent to the paired node, oldest first. */
    public static List<Message> getMessages() {
        return DataLayer.INSTANCE.messages();
    }

    public static void clearMessages() {
        DataLayer.INSTANCE.clearMessages();
    }

    /** The first message with this path the app has sent, waiting up to timeoutMillis for one; null if none. */
    public static Message awaitMessage(String path, long timeoutMillis) throws InterruptedException {
        return DataLayer.INSTANCE.awaitMessage(path, timeoutMillis);
    }

    /** A copy of the DataMap of the app's own data item at path, or null. */
    public static DataMap getDataMap(String path) {
        return DataLayer.INSTANCE.localDataMap(path);
    }

    /** The paths of the app's own data items. */
    public static List<String> getDataPaths() {
        return DataLayer.INSTANCE.localPaths();
    }

    /** Like getDataMap, waiting up to timeoutMillis for the app to put the item; null if it did not. */
    public static DataMap awaitDataMap(String path, long timeoutMillis) throws InterruptedException {
        return DataLayer.INSTANCE.awaitLocalDataMap(path, timeoutMillis);
    }

    /** The bytes of an asset (e.g. from getDataMap(path).getAsset(key)). */
    public static byte[] readAsset(Asset asset) {
        return asset.bytes().clone();
    }

    public static void setListener(Listener listener) {
        DataLayer.INSTANCE.setListener(listener);
    }

    /** Delivers to this service class instead of the ones the manifest declares; null goes back to the manifest. */
    public static void setListenerService(Class<? extends WearableListenerService> serviceClass) {
        DataLayer.INSTANCE.setListenerServiceClass(serviceClass);
    }

    /** Forgets everything: disconnects (without callbacks), clears all data items and messages, the
     *  listener and listener service class, and destroys the listener service instances. */
    public static void reset() {
        DataLayer.INSTANCE.reset();
    }
}
