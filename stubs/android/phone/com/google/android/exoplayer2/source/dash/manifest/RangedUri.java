// Stands in for ExoPlayer r2.4 RangedUri (plain stand-in): a byte range of a URI relative to a base URL.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import java.net.URI;

public final class RangedUri {
    public final long start;
    public final long length;
    private final String referenceUri;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri == null ? "" : referenceUri;
        this.start = start;
        this.length = length;
    }

    public Uri resolveUri(String baseUri) {
        return Uri.parse(resolveUriString(baseUri));
    }

    public String resolveUriString(String baseUri) {
        return resolve(baseUri, referenceUri);
    }

    static String resolve(String baseUri, String referenceUri) {
        if (baseUri == null || baseUri.isEmpty()) {
            return referenceUri;
        }
        if (referenceUri.isEmpty()) {
            return baseUri;
        }
        try {
            URI reference = new URI(referenceUri);
            if (reference.isAbsolute()) {
                return referenceUri;
            }
            return new URI(baseUri).resolve(reference).toString();
        } catch (Exception e) {
            // Not a URI (a file path with spaces, say): replace the base's last path segment.
            return referenceUri.startsWith("/") ? referenceUri
                    : baseUri.substring(0, baseUri.lastIndexOf('/') + 1) + referenceUri;
        }
    }

    @Override
    public String toString() {
        return "RangedUri(" + referenceUri + ", " + start + ", " + length + ")";
    }
}
