// Stands in for ExoPlayer r2.4 FrameworkMediaDrm (plain stand-in for the device's Widevine CDM). Its key requests
// carry the stream's scheme data; it accepts no licence response and holds no stored licences, so every licence
// ends refused: a licence check in the app stays in force.
package com.google.android.exoplayer2.drm;

import android.media.DeniedByServerException;

import com.google.android.exoplayer2.C;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final Map<String, String> properties = new HashMap<>();
    private int sessionCount;

    private FrameworkMediaDrm() {
        properties.put("securityLevel", "L1");
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (!C.WIDEVINE_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm();
    }

    @Override
    public synchronized byte[] openSession() {
        return ("session-" + (++sessionCount)).getBytes();
    }

    @Override
    public void closeSession(byte[] sessionId) {
    }

    @Override
    public KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                                    HashMap<String, String> optionalParameters) {
        return new KeyRequest(init, "");
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException {
        throw new DeniedByServerException("Licence refused: the stand-in CDM accepts no licence");
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        throw new IllegalArgumentException("Unknown key set: the stand-in CDM holds no stored licence");
    }

    @Override
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return Collections.emptyMap();
    }

    @Override
    public synchronized String getPropertyString(String propertyName) {
        return properties.get(propertyName);
    }

    @Override
    public synchronized void setPropertyString(String propertyName, String value) {
        properties.put(propertyName, value);
    }
}
