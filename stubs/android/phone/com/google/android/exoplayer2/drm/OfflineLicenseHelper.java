// Stands in for ExoPlayer r2.4 OfflineLicenseHelper (plain stand-in): downloads, queries and releases offline
// licences through a DefaultDrmSessionManager. With the stand-in CDM every licence ends refused, so each call throws
// a DrmSessionException.
package com.google.android.exoplayer2.drm;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.Map;

public final class OfflineLicenseHelper<T extends ExoMediaCrypto> {
    private final DefaultDrmSessionManager<T> drmSessionManager;

    public OfflineLicenseHelper(ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback) {
        drmSessionManager = new DefaultDrmSessionManager<>(C.WIDEVINE_UUID, mediaDrm, callback, null, null);
    }

    public static OfflineLicenseHelper<FrameworkMediaCrypto> newWidevineInstance(
            String licenseUrl, HttpDataSource.Factory httpDataSourceFactory) throws UnsupportedDrmException {
        return new OfflineLicenseHelper<>(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                new HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory, null));
    }

    public synchronized byte[] downloadLicense(DrmInitData drmInitData)
            throws IOException, InterruptedException, DrmSession.DrmSessionException {
        // ExoPlayer's helper rejects null init data with an IllegalArgumentException; this stub
        // throws a DrmSessionException instead.
        if (drmInitData == null) {
            throw new DrmSession.DrmSessionException(new IllegalArgumentException("No DRM init data"));
        }
        DrmSession<T> session = openSession(DefaultDrmSessionManager.MODE_DOWNLOAD, null, drmInitData);
        byte[] keySetId = session.getOfflineLicenseKeySetId();
        drmSessionManager.releaseSession(session);
        return keySetId;
    }

    public synchronized Pair<Long, Long> getLicenseDurationRemainingSec(byte[] offlineLicenseKeySetId)
            throws DrmSession.DrmSessionException {
        DrmSession<T> session = openSession(DefaultDrmSessionManager.MODE_QUERY, offlineLicenseKeySetId, null);
        Map<String, String> keyStatus = session.queryKeyStatus();
        drmSessionManager.releaseSession(session);
        return new Pair<>(durationValue(keyStatus, "LicenseDurationRemaining"),
                durationValue(keyStatus, "PlaybackDurationRemaining"));
    }

    public synchronized void releaseLicense(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        DrmSession<T> session = openSession(DefaultDrmSessionManager.MODE_RELEASE, offlineLicenseKeySetId, null);
        drmSessionManager.releaseSession(session);
    }

    /**
     * Opens directly on the calling thread with a null looper, where ExoPlayer's helper acquires
     * on its own handler thread and blocks until the keys load or fail.
     */
    private DrmSession<T> openSession(int mode, byte[] keySetId, DrmInitData drmInitData)
            throws DrmSession.DrmSessionException {
        drmSessionManager.setMode(mode, keySetId);
        DrmSession<T> session = drmSessionManager.acquireSession(null, drmInitData);
        if (session.getState() == DrmSession.STATE_ERROR) {
            DrmSession.DrmSessionException error = session.getError();
            drmSessionManager.releaseSession(session);
            throw error;
        }
        return session;
    }

    private static long durationValue(Map<String, String> keyStatus, String key) {
        try {
            return Long.parseLong(keyStatus.get(key));
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        }
    }
}
