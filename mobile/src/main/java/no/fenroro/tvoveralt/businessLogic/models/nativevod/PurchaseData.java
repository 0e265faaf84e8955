/*
 * Holds what is known about buying or renting one asset: its flags, the offered format prices and
 * customer sites, and the price and site the user picked. It travels between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A new field must
 * therefore be added to both methods at the same position. isReady is left out of the parcel, and
 * the two selected items are written as objects of their own.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PurchaseData implements Parcelable {
    public int fenroroId;
    public String assetTitle;
    /**
     * A String rather than a boolean; setBlocked stores whatever text it is given, unchanged.
     */
    public String isBlocked;
    /**
     * Not written to the parcel, so it is always false after unparceling.
     */
    public boolean isReady = false;

    public boolean isActive;
    public boolean isBuyable;
    public boolean isRentable;
    public boolean containsMovieStream;
    public long lastRentedDateInEpoch;
    public List<AssetFormatPrice> assetFormatPrice;
    public List<CustomerSite> customerSites;
    /**
     * Not tied to any element of assetFormatPrice; after unparceling it is a separate instance,
     * and it may be null.
     */
    public AssetFormatPrice selectedFormatPrice;
    public CustomerSite selectedSite;

    //region Constructors

    public PurchaseData() {
    }

    //endregion

    //region Accessors

    public int getFenroroId() {
        return fenroroId;
    }

    public void setFenroroId(int fenroroId) {
        this.fenroroId = fenroroId;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    public void setBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setBuyable(boolean isBuyable) {
        this.isBuyable = isBuyable;
    }

    public void setRentable(boolean isRentable) {
        this.isRentable = isRentable;
    }

    public void setContainsMovieStream(boolean containsMovieStream) {
        this.containsMovieStream = containsMovieStream;
    }

    public void setLastRentedDateInEpoch(long lastRentedDateInEpoch) {
        this.lastRentedDateInEpoch = lastRentedDateInEpoch;
    }

    public void setAssetFormatPrice(List<AssetFormatPrice> assetFormatPrice) {
        this.assetFormatPrice = assetFormatPrice;
    }

    public void setCustomerSites(List<CustomerSite> customerSites) {
        this.customerSites = customerSites;
    }

    //endregion

    //region Parcelable Implementation

    protected PurchaseData(android.os.Parcel in) {

        // Must match the write order in writeToParcel field by field.
        this.fenroroId = in.readInt();
        this.assetTitle = in.readString();
        this.isBlocked = in.readString();
        // Each boolean takes one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        this.isActive = in.readByte() != 0;
        this.isBuyable = in.readByte() != 0;
        this.isRentable = in.readByte() != 0;
        this.containsMovieStream = in.readByte() != 0;
        this.lastRentedDateInEpoch = in.readLong();
        // Pairs with writeTypedList, and a null list comes back as null.
        this.assetFormatPrice = in.createTypedArrayList(AssetFormatPrice.CREATOR);
        this.customerSites = in.createTypedArrayList(CustomerSite.CREATOR);
        // Pairs with writeParcelable, which stores the class name. The class loader is needed to
        // resolve it, and null comes back as null.
        this.selectedFormatPrice = in.readParcelable(AssetFormatPrice.class.getClassLoader());
        this.selectedSite = in.readParcelable(CustomerSite.class.getClassLoader());
    }


    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {

        // Every write here has a matching read at the same position in the Parcel constructor. For
        // example, swapping the isActive and isBuyable writes without changing the reads would
        // swap those two values in the copy.
        out.writeInt(this.fenroroId);
        out.writeString(this.assetTitle);
        out.writeString(this.isBlocked);
        out.writeByte((byte) (this.isActive ? 1 : 0));
        out.writeByte((byte) (this.isBuyable ? 1 : 0));
        out.writeByte((byte) (this.isRentable ? 1 : 0));
        out.writeByte((byte) (this.containsMovieStream ? 1 : 0));
        out.writeLong(this.lastRentedDateInEpoch);
        // Lists are written before the selected items, and the reader relies on this order.
        out.writeTypedList(this.assetFormatPrice);
        out.writeTypedList(this.customerSites);
        out.writeParcelable(selectedFormatPrice, flags);
        out.writeParcelable(selectedSite, flags);
    }

    /**
     * Android finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<PurchaseData> CREATOR = new Parcelable.Creator<PurchaseData>() {
        @Override
        public PurchaseData createFromParcel(android.os.Parcel in) {
            // The only way into the protected constructor from outside, so every unparceled copy
            // starts with isReady false.
            return new PurchaseData(in);
        }

        @Override
        public PurchaseData[] newArray(int size) {
            // Only allocates the array, with every slot null; no element is read from a parcel.
            return new PurchaseData[size];
        }
    };
    //endregion

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is correct.
        return 0;
    }

    @Override
    public String toString()
    {
        // Each %n becomes the platform line separator. The arguments must stay in the same order
        // as the labels, because String.format pairs them by position.
        return String.format(
            "PurchaseData(%n" +
            "isReady=%s,%n" +
            "altiboxId=%s,%n" +
            "assetTitle=%s,%n" +
            "isBlocked=%s,%n" +
            "isActive=%s,%n" +
            "isBuyable=%s,%n" +
            "isRentable=%s,%n" +
            "containsMovieStream=%s,%n" +
            "lastRentedDateInEpoch=%s" +
            "assetFormatPrice={%s}," +
            "%ncustomerSites={%s}," +
            "%nselectedFormatPrice=%s," +
            "%nselectedSite=%s,%n" +
            ")",
                isReady, fenroroId, assetTitle, isBlocked, isActive, isBuyable, isRentable,
                containsMovieStream, lastRentedDateInEpoch, assetFormatPrice, customerSites,
                selectedFormatPrice, selectedSite);
    }
}
