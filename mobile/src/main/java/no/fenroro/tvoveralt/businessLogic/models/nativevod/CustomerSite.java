/*
 * Site id and address pair that Android can carry in a Parcel and print through toString.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerSite implements Parcelable {
    public int siteId;
    public String address;

    public CustomerSite() {
    }

    @Override
    public String toString()
    {
        return String.format("CustomerSite(siteId=%s, address=%s)", siteId, address);
    }

    //region Parcelable Implementation

    protected CustomerSite(android.os.Parcel in) {

        // Read order, an int and then a string, must match writeToParcel.
        this.siteId = in.readInt();
        this.address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {

        // Write order must match the Parcel constructor, or siteId and address are misread.
        out.writeInt(this.siteId);
        out.writeString(this.address);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<CustomerSite> CREATOR = new Parcelable.Creator<CustomerSite>() {

        @Override
        public CustomerSite createFromParcel(android.os.Parcel in) {
            return new CustomerSite(in);
        }

        @Override
        public CustomerSite[] newArray(int size) {
            return new CustomerSite[size];
        }
    };

    //endregion
}
