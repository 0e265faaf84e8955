// Stand-in for Google Play services com.google.android.gms.wearable.MessageEvent: a message delivered
// to WearableListenerService.onMessageReceived.
package com.google.android.gms.wearable;

public interface MessageEvent {
    int getRequestId();

    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
