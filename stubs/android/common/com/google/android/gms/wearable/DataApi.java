// Stand-in for Google Play services com.google.android.gms.wearable.DataApi: the data item store of
// the wearable network (implemented in-process by DataLayer).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.InputStream;

public interface DataApi {

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    interface DeleteDataItemsResult extends Result {
        int getNumDeleted();
    }

    interface GetFdForAssetResult extends Result {
        InputStream getInputStream();

        void release();
    }

    /** Stores the item under this device's node; an item already at that path is replaced. */
    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    /** Items whose path equals the uri's path, put by the node named by the uri's host (any node when the host is empty or "*"). */
    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri);

    PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);
}
