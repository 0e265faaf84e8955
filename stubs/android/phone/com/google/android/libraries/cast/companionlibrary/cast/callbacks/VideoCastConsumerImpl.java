// Stand-in for the Cast Companion Library's
// com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl: a VideoCastConsumer that
// does nothing, for subclasses to override what they need.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public class VideoCastConsumerImpl implements VideoCastConsumer {
    @Override
    public void onDeviceSelected(MediaRouter.RouteInfo route) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onApplicationConnected(String sessionId, boolean wasLaunched) {
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    @Override
    public void onVolumeChanged(double value, boolean isMute) {
    }

    @Override
    public void onUiVisibilityChanged(boolean visible) {
    }
}
