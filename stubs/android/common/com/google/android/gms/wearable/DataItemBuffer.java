// Stand-in for Google Play services com.google.android.gms.wearable.DataItemBuffer: the data items
// answered by DataApi.getDataItems.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataItemBuffer implements Iterable<DataItem>, Result {

    private final Status status;
    private final List<DataItem> items;

    DataItemBuffer(Status status, List<? extends DataItem> items) {
        this.status = status;
        this.items = new ArrayList<>(items);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public DataItem get(int position) {
        return items.get(position);
    }

    @Override
    public Iterator<DataItem> iterator() {
        return items.iterator();
    }

    /**
     * Does nothing in this stub; in Play services release frees the buffer's items.
     */
    public void release() {
    }
}
