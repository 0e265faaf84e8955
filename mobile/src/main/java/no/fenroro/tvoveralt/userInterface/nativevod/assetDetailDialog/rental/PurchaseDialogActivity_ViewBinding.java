/*
 * Binds PurchaseDialogActivity's loadingSpinner to the layout view and clears it again on unbind.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class PurchaseDialogActivity_ViewBinding implements Unbinder {
    private PurchaseDialogActivity target;

    public PurchaseDialogActivity_ViewBinding(PurchaseDialogActivity target, View source) {
        this.target = target;

        // Throws if loading_spinner is missing or is not a FrameLayout.
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseDialogActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingSpinner = null;
    }
}
