// Stand-in for Google Play services com.google.android.gms.wearable.WearableListenerService: the
// app's service that receives messages, data item changes and peer changes from the paired device.
// In this stand-in the DataLayer creates the app's subclass (found through the manifest, see
// PairedDevice) and calls these methods on its own worker thread, like the real service does.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }

    /** Used by DataLayer when it creates the service: gives it its context. */
    final void attachToContext(Context context) {
        attachBaseContext(context);
    }
}
