/*
 * A Parcelable popup row that exposes a display name and an id.
 */
package no.fenroro.tvoveralt.userInterface.dialogs.popup;

import android.os.Parcelable;

public interface PopupContainer extends Parcelable {
    String getName();
    String getId();
}
