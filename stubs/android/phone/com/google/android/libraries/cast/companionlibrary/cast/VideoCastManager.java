// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager,
// together with a plain stand-in Cast device. initialize() offers one route in the MediaRouter, the stand-in device
// (id STAND_IN_ROUTE_ID). Picking it (in the route chooser, or with the hook connectToStandInDevice() /
// onDeviceSelected(route)) connects: a session starts with a fresh RemoteMediaPlayer, and the consumers are told
// (onDeviceSelected, onConnected, onApplicationConnected). Unselecting it (controller dialog, disconnect()) ends the
// session (onDeviceSelected(null), onApplicationDisconnected(0), onDisconnected). Media calls go to that player and
// tell the consumers on the calling thread; data messages are recorded, nothing goes over the network.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCastManager {
    public static final String STAND_IN_ROUTE_ID = "stand-in-cast-device";
    public static final String STAND_IN_ROUTE_NAME = "Cast device (stand-in)";
    /** The stand-in device's volume when first connected. */
    public static final double INITIAL_VOLUME = 0.5;

    private static VideoCastManager instance;

    private final Context context;
    private final CastConfiguration configuration;
    private final MediaRouter router;
    private final MediaRouteSelector selector;
    private final String controlCategory;
    private final List<VideoCastConsumer> consumers = new CopyOnWriteArrayList<>();
    private final List<String> sentDataMessages = new ArrayList<>();
    private final MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            connect(route);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (route == connectedRoute) {
                disconnectSession();
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            // The device went away while (or after) a session ran on it: keep the session for
            // reconnectSessionIfPossible.
            if (lastSession != null && route.getId().equals(lastSession.routeId)) {
                lostSession = lastSession;
            }
        }
    };

    private MediaRouter.RouteInfo standInRoute;
    private MediaRouter.RouteInfo connectedRoute;
    private Session session;
    private Session lastSession;
    private Session lostSession;
    private double volume = INITIAL_VOLUME;
    private boolean muted;
    private int uiCounter;

    private VideoCastManager(Context context, CastConfiguration configuration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.configuration = configuration;
        this.router = MediaRouter.getInstance(this.context);
        this.controlCategory = "cast:" + configuration.getApplicationId();
        this.selector = new MediaRouteSelector.Builder().addControlCategory(controlCategory).build();
        router.addCallback(selector, routerCallback);
        setStandInDeviceAvailable(true);
    }

    /** Makes the process-wide manager; a later call (a new Application, as in each test) replaces it. */
    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (context == null || configuration == null) {
            throw new IllegalArgumentException("context and configuration must not be null");
        }
        if (instance != null) {
            instance.release();
        }
        instance = new VideoCastManager(context, configuration);
        return instance;
    }

    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoCastManager.initialize() has not been called");
        }
        return instance;
    }

    private void release() {
        if (connectedRoute != null) {
            router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        }
        router.removeCallback(routerCallback);
        if (standInRoute != null) {
            router.removeRoute(standInRoute);
        }
    }

    public CastConfiguration getCastConfiguration() {
        return configuration;
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return selector;
    }

    // ---- stand-in device hooks ----

    /** The stand-in device's route, or null while it is not offered. */
    public MediaRouter.RouteInfo getStandInRoute() {
        return standInRoute;
    }

    /** Offers or withdraws the stand-in device (withdrawing it drops a session on it). */
    public void setStandInDeviceAvailable(boolean available) {
        if (available && standInRoute == null) {
            standInRoute = router.addRoute(STAND_IN_ROUTE_ID, STAND_IN_ROUTE_NAME,
                    Collections.singletonList(controlCategory));
        } else if (!available && standInRoute != null) {
            MediaRouter.RouteInfo route = standInRoute;
            standInRoute = null;
            router.removeRoute(route);
        }
    }

    /** Picks the stand-in device as the route chooser would. */
    public void connectToStandInDevice() {
        if (standInRoute == null) {
            throw new IllegalStateException("the stand-in device is not available");
        }
        onDeviceSelected(standInRoute);
    }

    /** Stops casting as the route controller's "Stop casting" would. */
    public void disconnect() {
        onDeviceSelected(null);
    }

    /** Selects the route (connects to its device), or with null goes back to the phone's own route. */
    public void onDeviceSelected(MediaRouter.RouteInfo route) {
        if (route == null) {
            router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        } else {
            router.selectRoute(route);
        }
    }

    // ---- session ----

    private void connect(MediaRouter.RouteInfo route) {
        if (route == connectedRoute) {
            return;
        }
        if (connectedRoute != null) {
            disconnectSession();
        }
        boolean rejoined = lostSession != null && lostSession.routeId.equals(route.getId());
        Session newSession = rejoined ? lostSession : new Session(route.getId());
        lostSession = null;
        if (!rejoined) {
            volume = INITIAL_VOLUME;
            muted = false;
        }
        connectedRoute = route;
        session = newSession;
        lastSession = newSession;
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDeviceSelected(route);
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onConnected();
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onApplicationConnected(newSession.sessionId, !rejoined);
        }
    }

    private void disconnectSession() {
        connectedRoute = null;
        session = null;
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDeviceSelected(null);
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onApplicationDisconnected(0);
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDisconnected();
        }
    }

    /**
     * Rejoins the session of a device that went away and is offered again (auto-reconnect must be enabled);
     * otherwise does nothing. The device kept its player, so the media and position carry on.
     */
    public void reconnectSessionIfPossible(int timeoutSeconds) {
        if (isConnected() || lostSession == null || !configuration.isAutoReconnectEnabled()) {
            return;
        }
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (route.getId().equals(lostSession.routeId) && route.matchesSelector(selector)) {
                router.selectRoute(route);
                return;
            }
        }
    }

    public boolean isConnected() {
        return session != null;
    }

    /** The current session's id, or null. */
    public String getSessionId() {
        Session current = session;
        return current == null ? null : current.sessionId;
    }

    /** The connected device's name, or null. */
    public String getDeviceName() {
        MediaRouter.RouteInfo route = connectedRoute;
        return route == null ? null : route.getName();
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.remove(consumer);
    }

    /** Called when a cast-aware screen becomes visible; the first one tells the consumers. */
    public synchronized void incrementUiCounter() {
        if (++uiCounter == 1) {
            for (VideoCastConsumer consumer : consumers) {
                consumer.onUiVisibilityChanged(true);
            }
        }
    }

    /** Called when a cast-aware screen goes away; the last one tells the consumers. */
    public synchronized void decrementUiCounter() {
        if (uiCounter == 0) {
            return;
        }
        if (--uiCounter == 0) {
            for (VideoCastConsumer consumer : consumers) {
                consumer.onUiVisibilityChanged(false);
            }
        }
    }

    public synchronized int getUiCounter() {
        return uiCounter;
    }

    // ---- media ----

    /** The connected device's player, or null while not connected. */
    public RemoteMediaPlayer getRemoteMediaPlayer() {
        Session current = session;
        return current == null ? null : current.player;
    }

    private RemoteMediaPlayer checkConnectivity() throws NoConnectionException {
        Session current = session;
        if (current == null) {
            throw new NoConnectionException("not connected to a cast device");
        }
        return current.player;
    }

    /** Loads the media on the device, playing from position (ms) when autoPlay is set. */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        if (media == null) {
            throw new IllegalArgumentException("media must not be null");
        }
        RemoteMediaPlayer player = checkConnectivity();
        player.load(null, media, autoPlay, position);
        for (VideoCastConsumer consumer : consumers) {
            consumer.onRemoteMediaPlayerMetadataUpdated();
        }
        statusUpdated();
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        RemoteMediaPlayer player = checkConnectivity();
        if (!player.play(null).await().getStatus().isSuccess()) {
            throw new CastException("play failed: no media loaded");
        }
        statusUpdated();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        RemoteMediaPlayer player = checkConnectivity();
        if (!player.pause(null).await().getStatus().isSuccess()) {
            throw new CastException("pause failed: no media loaded");
        }
        statusUpdated();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        RemoteMediaPlayer player = checkConnectivity();
        if (!player.stop(null).await().getStatus().isSuccess()) {
            throw new CastException("stop failed");
        }
        statusUpdated();
    }

    private void statusUpdated() {
        for (VideoCastConsumer consumer : consumers) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }

    /** Whether the media loaded on the device is a live stream. */
    public boolean isRemoteStreamLive() throws TransientNetworkDisconnectionException, NoConnectionException {
        MediaInfo info = checkConnectivity().getMediaInfo();
        return info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    /** The device volume, 0.0 to 1.0. */
    public synchronized double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return volume;
    }

    /** Sets the device volume, kept within 0.0 to 1.0. */
    public void setVolume(double newVolume)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        double value = Math.max(0.0, Math.min(1.0, newVolume));
        synchronized (this) {
            volume = value;
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onVolumeChanged(value, muted);
        }
    }

    /** Sends the message to the receiver on the first configured namespace (here: records it). */
    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        if (configuration.getNamespaces().isEmpty()) {
            throw new IllegalStateException("no data namespace is configured");
        }
        checkConnectivity();
        synchronized (sentDataMessages) {
            sentDataMessages.add(message);
        }
    }

    /** The data messages sent so far, oldest first. */
    public List<String> getSentDataMessages() {
        synchronized (sentDataMessages) {
            return new ArrayList<>(sentDataMessages);
        }
    }

    private static final class Session {
        final String routeId;
        final String sessionId = UUID.randomUUID().toString();
        final RemoteMediaPlayer player = new RemoteMediaPlayer();

        Session(String routeId) {
            this.routeId = routeId;
        }
    }
}
