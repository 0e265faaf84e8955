// Stands in for ExoPlayer r2.4 MediaCodecRenderer (plain stand-in: decodes nothing). What it keeps of the real one
// is the DRM gate: protected media needs a DrmSessionManager and a session with keys, or enabling fails with a
// renderer error.
package com.google.android.exoplayer2.mediacodec;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public abstract class MediaCodecRenderer extends BaseRenderer {
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private DrmSession<FrameworkMediaCrypto> drmSession;

    public MediaCodecRenderer(int trackType, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        super(trackType);
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public void enable(Format[] formats, int index) throws ExoPlaybackException {
        // The licence request may go over the network: no lock is held meanwhile.
        DrmSession<FrameworkMediaCrypto> session = null;
        for (Format format : formats) {
            if (format.drmInitData == null) {
                continue;
            }
            if (drmSessionManager == null) {
                throw ExoPlaybackException.createForRenderer(
                        new IllegalStateException("Media requires a DrmSessionManager"), index);
            }
            session = drmSessionManager.acquireSession(null, format.drmInitData);
            if (session.getState() == DrmSession.STATE_ERROR) {
                drmSessionManager.releaseSession(session);
                throw ExoPlaybackException.createForRenderer(session.getError(), index);
            }
            break;
        }
        synchronized (this) {
            releaseDrmSession();
            drmSession = session;
            super.enable(formats, index);
        }
    }

    @Override
    public synchronized void disable() {
        super.disable();
        releaseDrmSession();
    }

    private void releaseDrmSession() {
        if (drmSession != null) {
            drmSessionManager.releaseSession(drmSession);
            drmSession = null;
        }
    }
}
