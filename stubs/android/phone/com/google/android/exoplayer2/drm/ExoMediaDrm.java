// Stands in for ExoPlayer r2.4 ExoMediaDrm (plain stand-in: the calls the stand-in session manager makes).
package com.google.android.exoplayer2.drm;

import java.util.HashMap;
import java.util.Map;

/**
 * Lacks ExoPlayer's event listener, provisioning and createMediaCrypto calls, so nothing here
 * provisions a device or builds crypto.
 */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {

    final class KeyRequest {
        private final byte[] data;
        private final String defaultUrl;

        public KeyRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    byte[] openSession() throws Exception;

    void closeSession(byte[] sessionId);

    KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                             HashMap<String, String> optionalParameters) throws Exception;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws Exception;

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    Map<String, String> queryKeyStatus(byte[] sessionId);

    String getPropertyString(String propertyName);

    void setPropertyString(String propertyName, String value);
}
