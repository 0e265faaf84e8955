/*
 * Holds a customer's relation to one asset, keyed by fenroroId: purchase and rental flags,
 * favourite and casting-restriction flags, and purchase dates. It travels between Android
 * components as a Parcel. The Parcel constructor and writeToParcel must keep the same field order.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for the customer specific details of an asset
 */
public class CustomerAssetDetail implements Parcelable {
    public int fenroroId;
    public boolean isRentable;
    public boolean isBuyable;
    public boolean isCastingRestricted;
    public boolean isActive;
    public boolean isFavorite;
    public String purchaseType;
    public long lastRentedDateInEpoch;
    public long purchaseDate;
    public String blockedOnDevice;

    //region Constructors

    public CustomerAssetDetail() {
    }

    //endregion
    @Override
    public String toString() {
        // lastRentedDateInEpoch and purchaseDate are left out of this text.
        return String.format("CustomerAssetDetail(" +
                        "fenroroId=%s, " +
                        "isRentable=%s, " +
                        "isBuyable=%s, " +
                        "isCastingRestricted=%s, " +
                        "isActive=%s, " +
                        "isFavorite=%s, " +
                        "purchaseType=%s," +
                        "blockedOnDevice=%s)",
                fenroroId,
                isRentable,
                isBuyable,
                isCastingRestricted,
                isActive,
                isFavorite,
                purchaseType,
                blockedOnDevice
                );
    }


    //region Parcelable Implementation

    protected CustomerAssetDetail(android.os.Parcel in) {

        // Must mirror the order in writeToParcel exactly: one int, five booleans as bytes, a
        // string, two longs, then a string.
        this.fenroroId = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 written for each flag.
        this.isRentable = in.readByte() != 0;
        this.isBuyable = in.readByte() != 0;
        this.isCastingRestricted = in.readByte() != 0;
        this.isActive = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.purchaseType = in.readString();
        this.lastRentedDateInEpoch = in.readLong();
        this.purchaseDate = in.readLong();
        this.blockedOnDevice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {

        out.writeInt(this.fenroroId);
        // Each boolean is written as one byte, 1 for true and 0 for false, which the byte != 0
        // tests in the Parcel constructor decode.
        out.writeByte((byte) (this.isRentable ? 1 : 0));
        out.writeByte((byte) (this.isBuyable ? 1 : 0));
        out.writeByte((byte) (this.isCastingRestricted ? 1 : 0));
        out.writeByte((byte) (this.isActive ? 1 : 0));
        out.writeByte((byte) (this.isFavorite ? 1 : 0));
        out.writeString(this.purchaseType);
        // Both dates are written as raw longs with no unit conversion.
        out.writeLong(this.lastRentedDateInEpoch);
        out.writeLong(this.purchaseDate);
        out.writeString(this.blockedOnDevice);

    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CustomerAssetDetail> CREATOR = new Parcelable.Creator<CustomerAssetDetail>() {

        @Override
        public CustomerAssetDetail createFromParcel(android.os.Parcel in) {
            return new CustomerAssetDetail(in);
        }

        @Override
        public CustomerAssetDetail[] newArray(int size) {
            return new CustomerAssetDetail[size];
        }
    };
    //endregion

}
