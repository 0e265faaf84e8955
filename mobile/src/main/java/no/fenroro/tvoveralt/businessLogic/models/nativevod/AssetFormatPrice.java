/*
 * Name, format, purchase type and price for one way to obtain an asset, made Parcelable so it can
 * be passed in Android Intents and Bundles.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetFormatPrice implements Parcelable {
    public String name;
    public int format;
    public int purchaseType;
    public int price;

    //region Constructors

    public AssetFormatPrice() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other misreads every later field.
     */
    protected AssetFormatPrice(Parcel in) {
        name = in.readString();
        format = in.readInt();
        purchaseType = in.readInt();
        price = in.readInt();
    }

    @Override
    public String toString()
    {
        return String.format("AssetFormatPrice(name=%s, format=%s, purchaseType=%s, price=%s)",
                name, format, purchaseType, price);
    }

    //endregion

    //region Parcelable Implementation

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {

        out.writeString(name);
        out.writeInt(format);
        out.writeInt(purchaseType);
        out.writeInt(price);
    }

    /**
     * Android rebuilds instances and arrays through this static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<AssetFormatPrice> CREATOR = new Parcelable.Creator<AssetFormatPrice>() {
        @Override
        public AssetFormatPrice createFromParcel(android.os.Parcel in) {
            return new AssetFormatPrice(in);
        }

        @Override
        public AssetFormatPrice[] newArray(int size) {
            return new AssetFormatPrice[size];
        }
    };

    //endregion
}
