/*
 * Sends fire-and-forget messages from the watch to a connected device over the Wearable message
 * API. The constructor builds a GoogleApiClient and starts connecting it. Each public send method
 * hands a message path to a new SendMessageTask, which picks a nearby node and sends the message
 * on a background thread. The connection callbacks only log, so callers get no signal of success
 * or failure.
 */
package no.fenroro.tvoveralt.businessLogic.communication;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Class for communicating with the mobile device.
 */
public class MobileCommunication implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "/mobileCommunication";

    private GoogleApiClient mGoogleApiClient;

    public MobileCommunication(Context context) {
        initGoogleApiClient(context);
    }

    private void initGoogleApiClient(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        // connect() returns at once and the connection is made asynchronously; the callbacks below
        // report the outcome.
        mGoogleApiClient.connect();
    }

    /**
     * Get EPG information for a particular channel.
     * @param channelId the channelId for the channel to fetch the EPG information for.
     */
    public void getEpg(int channelId) {
        Log.v(TAG, "Asked for EPG of " + channelId);
        // The channel id is appended to the path, so channel 12 gives "/epg_12"; no payload is
        // sent.
        new SendMessageTask("/epg_" + channelId, mGoogleApiClient).execute();
    }

    /**
     * Says hello to the mobile device.
     */
    public void helloPhone() {
        new SendMessageTask("/wear/state/hi", mGoogleApiClient).execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.v(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "onConnectionSuspended");
    }

    /**
     * A failed connection is only logged; nothing here tries to connect again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(TAG, "onConnectionFailed");
    }
}
