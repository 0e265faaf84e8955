// Stands in for ExoPlayer r2.4 DrmSession (plain stand-in).
package com.google.android.exoplayer2.drm;

import java.util.Map;

/**
 * Lacks ExoPlayer's getMediaCrypto and requiresSecureDecoderComponent.
 */
public interface DrmSession<T extends ExoMediaCrypto> {

    class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }

    int STATE_ERROR = 0;
    int STATE_CLOSED = 1;
    int STATE_OPENING = 2;
    int STATE_OPENED = 3;
    int STATE_OPENED_WITH_KEYS = 4;

    int getState();

    DrmSessionException getError();

    byte[] getOfflineLicenseKeySetId();

    Map<String, String> queryKeyStatus();
}
