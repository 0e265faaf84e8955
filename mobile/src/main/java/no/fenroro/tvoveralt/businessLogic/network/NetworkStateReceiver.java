/*
 * Broadcast receiver that, on each connectivity change, reads the current connection type from
 * NetworkState and passes it to two listeners. The first is the owning activity, when it is a
 * BaseActivity. The second is a static callback. The activity constructor prepares a filter for
 * the connectivity action; the no-argument constructor leaves the filter empty and the activity
 * null.
 */
package no.fenroro.tvoveralt.businessLogic.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import no.fenroro.tvoveralt.userInterface.BaseActivity;

public class NetworkStateReceiver extends BroadcastReceiver {
    
    private Activity activity;
    private final IntentFilter intentFilter;
    
    @SuppressWarnings("unused")
    public NetworkStateReceiver() {
        intentFilter = new IntentFilter();
    }
    
    public NetworkStateReceiver(Activity activity) {
        this.activity = activity;
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkState.ConnectionType connectionType = NetworkState.connectionType(context);
        if ((activity instanceof BaseActivity)) {
            ((BaseActivity)activity).networkChangedCallback(connectionType);
        }
        if (callback != null) {
            callback.onNetworkChange(connectionType);
        }
    }
    
    
    /**
     * Static, so it is shared by every receiver instance. The last value passed to setCallback
     * wins, and passing null stops these notifications.
     */
    private static Callback callback;
    public static void setCallback(Callback select) {
        callback = select;
    }
    
    public interface Callback {
        void onNetworkChange(NetworkState.ConnectionType connectionType);
    }
    
}
