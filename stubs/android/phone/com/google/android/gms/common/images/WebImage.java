// Stand-in for Google Play services com.google.android.gms.common.images.WebImage: an image by URL
// (used in cast MediaMetadata).
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        if (url == null) {
            throw new IllegalArgumentException("url cannot be null");
        }
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "WebImage{" + url + "}";
    }
}
