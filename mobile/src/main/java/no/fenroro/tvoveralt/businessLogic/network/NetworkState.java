/*
 * Both public methods ask activeNetwork for the default network on every call, with no caching, so
 * each answer reflects the system's state at that moment. connectionType applies the same
 * connected check as isConnected before it looks at the type, so NONE and a false isConnected go
 * together.
 */
package no.fenroro.tvoveralt.businessLogic.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from the ConnectivityManager: whether it is connected and of which kind.
 */
public final class NetworkState {

    public enum ConnectionType {
        WIFI,
        MOBILE,
        /** Connected through some other transport (ethernet, bluetooth, VPN ...). */
        OTHER,
        /** No connected network. */
        NONE
    }

    private NetworkState() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static ConnectionType connectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        // getType gives the legacy network type constant; only Wi-Fi and mobile are told apart
        // here.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            default:
                return ConnectionType.OTHER;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both callers
        // report offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
