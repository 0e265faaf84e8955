// Stand-in for Google Play services com.google.android.gms.wearable.PutDataRequest: a data item
// ready to be put with DataApi.putDataItem (made by PutDataMapRequest.asPutDataRequest).
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final Uri uri;
    final DataMap dataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
