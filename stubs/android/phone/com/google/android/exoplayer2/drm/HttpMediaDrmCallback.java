// Stands in for ExoPlayer r2.4 HttpMediaDrmCallback (plain stand-in): POSTs the key request to the licence server
// through the given HttpDataSource.Factory and returns the response body.
package com.google.android.exoplayer2.drm;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;
import java.util.UUID;

public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String defaultUrl;
    private final HttpDataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties;

    public HttpMediaDrmCallback(String defaultUrl, HttpDataSource.Factory dataSourceFactory,
                                Map<String, String> keyRequestProperties) {
        this.defaultUrl = defaultUrl;
        this.dataSourceFactory = dataSourceFactory;
        this.keyRequestProperties = keyRequestProperties;
    }

    /**
     * The uuid is ignored: ExoPlayer adds a SOAPAction header for PlayReady, while this stub sends
     * the same headers for every scheme.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        String url = TextUtils.isEmpty(request.getDefaultUrl()) ? defaultUrl : request.getDefaultUrl();
        HttpDataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.setRequestProperty("Content-Type", "application/octet-stream");
        if (keyRequestProperties != null) {
            for (Map.Entry<String, String> property : keyRequestProperties.entrySet()) {
                dataSource.setRequestProperty(property.getKey(), property.getValue());
            }
        }
        byte[] body = request.getData() != null ? request.getData() : new byte[0];
        DataSpec dataSpec = new DataSpec(Uri.parse(url), body, 0, 0, C.LENGTH_UNSET, null, 0);
        try (DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec)) {
            return Util.toByteArray(inputStream);
        }
    }
}
