// Stand-in for Google Play services com.google.android.gms.wearable.DataItem: a stored data item,
// addressed by wear://<node id><path>. Its DataMap is read with DataMapItem.fromDataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
