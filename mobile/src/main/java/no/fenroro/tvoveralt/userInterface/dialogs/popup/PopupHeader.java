/*
 * Holds only a name, and that one string is all it writes to or reads from a Parcel, so a header
 * round-trips as just its text.
 */
package no.fenroro.tvoveralt.userInterface.dialogs.popup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A section title row of a PopupDialog. It takes no clicks, so it has no id.
 */
public class PopupHeader implements PopupContainer {
    private final String name;

    public PopupHeader(String name) {
        this.name = name;
    }

    /**
     * Reads the single string that writeToParcel writes; a new field needs matching writes and
     * reads in the same order.
     */
    protected PopupHeader(Parcel in) {
        name = in.readString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        // Always null. A PopupButton made with only a name also has a null id, so the id alone
        // does not tell the two apart.
        return null;
    }

    //region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    public static final Parcelable.Creator<PopupHeader> CREATOR = new Parcelable.Creator<PopupHeader>() {
        @Override
        public PopupHeader createFromParcel(Parcel in) {
            return new PopupHeader(in);
        }

        @Override
        public PopupHeader[] newArray(int size) {
            return new PopupHeader[size];
        }
    };

    //endregion
}
