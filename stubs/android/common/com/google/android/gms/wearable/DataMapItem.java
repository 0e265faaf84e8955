// Stand-in for Google Play services com.google.android.gms.wearable.DataMapItem: the DataMap view of
// a DataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {

    private final Uri uri;
    private final DataMap dataMap;

    private DataMapItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        // This works only for items made by this stub's DataLayer; any other DataItem fails the
        // cast, whereas the real class decodes the item's data bytes.
        return new DataMapItem(dataItem.getUri(), ((DataLayer.StoredItem) dataItem).dataMap);
    }

    public Uri getUri() {
        return uri;
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
