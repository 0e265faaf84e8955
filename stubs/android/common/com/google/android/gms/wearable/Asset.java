// Stand-in for Google Play services com.google.android.gms.wearable.Asset: a binary blob attached
// to a data item, read back with DataApi.getFdForAsset.
package com.google.android.gms.wearable;

public class Asset {

    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) {
            throw new IllegalArgumentException("Asset data cannot be null");
        }
        return new Asset(assetData.clone());
    }

    byte[] bytes() {
        return data;
    }

    @Override
    public String toString() {
        return "Asset[" + data.length + " bytes]";
    }
}
