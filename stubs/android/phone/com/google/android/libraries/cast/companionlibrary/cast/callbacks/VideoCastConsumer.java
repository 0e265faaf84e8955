// Stand-in for the Cast Companion Library's
// com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer: what a VideoCastManager tells
// its consumers. VideoCastConsumerImpl has empty bodies to override.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

public interface VideoCastConsumer {
    /** A cast route was picked, or null when the route was given up. */
    void onDeviceSelected(MediaRouter.RouteInfo route);

    /** Connected to the device. */
    void onConnected();

    /** The receiver application runs; wasLaunched is false when an existing session was joined. */
    void onApplicationConnected(String sessionId, boolean wasLaunched);

    /** The receiver application stopped (errorCode 0 when the user stopped casting). */
    void onApplicationDisconnected(int errorCode);

    /** No longer connected to the device. */
    void onDisconnected();

    /** The remote player's status (state, position, media) changed. */
    void onRemoteMediaPlayerStatusUpdated();

    /** The remote player's media metadata changed. */
    void onRemoteMediaPlayerMetadataUpdated();

    void onVolumeChanged(double value, boolean isMute);

    /** The first cast-aware screen became visible (true) or the last one went away (false). */
    void onUiVisibilityChanged(boolean visible);
}
