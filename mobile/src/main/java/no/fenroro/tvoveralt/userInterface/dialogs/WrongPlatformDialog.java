package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;

/**
 * Wrong platform dialog. Offers to open the app's page in Google Play.
 *
 */

public class WrongPlatformDialog extends DialogFragment {

    // --------------------------------------------------------------------------------------------
    //  Construction and initialization
    // --------------------------------------------------------------------------------------------

    public WrongPlatformDialog() {

    }

    // --------------------------------------------------------------------------------------------
    //  Public methods
    // --------------------------------------------------------------------------------------------

    /**
     * Shows the dialog.
     *
     * @param context     Context.
     * @param fragmentManager   Fragment manager for displaying the popup dialog.
     */
    public void show(final Context context, FragmentManager fragmentManager) {
        // With a null context or fragment manager, show returns without doing anything.
        if (context == null || fragmentManager == null) {
            return;
        }
        String title = context.getString(R.string.wrong_platform_dialog_title);
        String message = context.getString(R.string.wrong_platform_dialog_body_text);
        // This list holds a single PopupButton, so onButtonClicked can only receive index 0.
        ArrayList<PopupContainer> buttons = new ArrayList<PopupContainer>() {{
            add(new PopupButton(context.getString(R.string.open_google_play)));
        }};
        // The icon list is null, and PopupDialog checks for null before it sets any icon, so the
        // row shows none.
        PopupDialog dialog = PopupDialog.newInstance(title, message, buttons, null);
        dialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int index) {
                // Open Google Play
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme is handled by an installed app store if there is one;
                // otherwise startActivity throws and the click is ignored.
                intent.setData(Uri.parse("market://details?id=no.fenroro.nh"));
                try {
                    // Uses the context that was passed to show, which the callback holds until the
                    // popup is gone.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on this device handles the store link, so nothing is opened.
                }
            }

            // Closing the popup needs no extra work here.
            @Override
            public void onClose() {

            }
        });

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "dialog_popup");
        // commitAllowingStateLoss lets the popup be added even after the host has saved its state,
        // at the cost of the popup not being restored afterwards.
        transaction.commitAllowingStateLoss();
    }
}
