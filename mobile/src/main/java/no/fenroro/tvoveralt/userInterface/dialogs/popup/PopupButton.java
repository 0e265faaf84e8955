package no.fenroro.tvoveralt.userInterface.dialogs.popup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clickable row of a PopupDialog. The id is a key the caller matches on after a click; a button
 * made with the name alone has a null id and is matched by its name.
 */
public class PopupButton implements PopupContainer {
    private final String id;
    private final String name;

    public PopupButton(String name) {
        this(null, name);
    }

    public PopupButton(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name.
     */
    protected PopupButton(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    //region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
    }

    public static final Parcelable.Creator<PopupButton> CREATOR = new Parcelable.Creator<PopupButton>() {
        @Override
        public PopupButton createFromParcel(Parcel in) {
            return new PopupButton(in);
        }

        @Override
        public PopupButton[] newArray(int size) {
            return new PopupButton[size];
        }
    };

    //endregion
}
