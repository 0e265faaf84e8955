// Stands in for ExoPlayer r2.4 DefaultDrmSessionManager (plain stand-in). A session is opened at once on the calling
// thread: a stored licence (key set id) is restored, or a key request goes through the MediaDrmCallback to the
// licence server and its answer to the CDM. Any failure leaves the session in STATE_ERROR with a
// DrmSessionException, and is also reported to the EventListener on the event handler.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class DefaultDrmSessionManager<T extends ExoMediaCrypto> implements DrmSessionManager<T> {

    public interface EventListener {
        void onDrmKeysLoaded();

        void onDrmSessionManagerError(Exception e);
    }

    public static final int MODE_PLAYBACK = 0;
    public static final int MODE_QUERY = 1;
    public static final int MODE_DOWNLOAD = 2;
    public static final int MODE_RELEASE = 3;

    private final UUID uuid;
    private final ExoMediaDrm<T> mediaDrm;
    private final MediaDrmCallback callback;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private int mode = MODE_PLAYBACK;
    private byte[] offlineLicenseKeySetId;

    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
                                    Handler eventHandler, EventListener eventListener) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public final String getPropertyString(String key) {
        return mediaDrm.getPropertyString(key);
    }

    public final void setPropertyString(String key, String value) {
        mediaDrm.setPropertyString(key, value);
    }

    /**
     * Unlike ExoPlayer, which throws when a session is open or when query or release mode gets a
     * null key set id, this stub stores any pair.
     */
    public synchronized void setMode(int mode, byte[] offlineLicenseKeySetId) {
        this.mode = mode;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    /**
     * Each call builds a fresh session and the looper is ignored; ExoPlayer's manager is itself
     * the one session, counting opens on a single playback looper.
     */
    @Override
    public DrmSession<T> acquireSession(Looper playbackLooper, DrmInitData drmInitData) {
        int mode;
        byte[] keySetId;
        synchronized (this) {
            mode = this.mode;
            keySetId = offlineLicenseKeySetId;
        }
        Session session = new Session();
        try {
            session.sessionId = mediaDrm.openSession();
            if (keySetId != null && mode == MODE_RELEASE) {
                postKeyRequest(keySetId, null, MediaDrm.KEY_TYPE_RELEASE);
            } else if (keySetId != null) {
                mediaDrm.restoreKeys(session.sessionId, keySetId);
            } else {
                DrmInitData.SchemeData schemeData = drmInitData == null ? null : drmInitData.get(uuid);
                if (schemeData == null) {
                    throw new IllegalStateException("Media does not support uuid: " + uuid);
                }
                int keyType = mode == MODE_DOWNLOAD ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;
                keySetId = postKeyRequest(session.sessionId, schemeData, keyType);
            }
            session.keySetId = keySetId;
            session.state = DrmSession.STATE_OPENED_WITH_KEYS;
            notify(() -> eventListener.onDrmKeysLoaded());
        } catch (Exception e) {
            session.state = DrmSession.STATE_ERROR;
            session.error = new DrmSession.DrmSessionException(e);
            notify(() -> eventListener.onDrmSessionManagerError(e));
        }
        return session;
    }

    /**
     * Closes at once, where ExoPlayer closes only when the last of the counted opens is released.
     */
    @Override
    public void releaseSession(DrmSession<T> drmSession) {
        Session session = (Session) drmSession;
        if (session.sessionId != null) {
            mediaDrm.closeSession(session.sessionId);
            session.sessionId = null;
        }
        session.state = DrmSession.STATE_CLOSED;
    }

    private byte[] postKeyRequest(byte[] scope, DrmInitData.SchemeData schemeData, int keyType) throws Exception {
        ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(scope,
                schemeData == null ? null : schemeData.data, schemeData == null ? null : schemeData.mimeType,
                keyType, null);
        byte[] response = callback.executeKeyRequest(uuid, request);
        return mediaDrm.provideKeyResponse(scope, response);
    }

    private void notify(Runnable event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }

    private final class Session implements DrmSession<T> {
        byte[] sessionId;
        byte[] keySetId;
        int state = STATE_OPENING;
        DrmSessionException error;

        @Override
        public int getState() {
            return state;
        }

        @Override
        public DrmSessionException getError() {
            return error;
        }

        @Override
        public byte[] getOfflineLicenseKeySetId() {
            return keySetId;
        }

        @Override
        public Map<String, String> queryKeyStatus() {
            return sessionId == null ? null : mediaDrm.queryKeyStatus(sessionId);
        }
    }
}
