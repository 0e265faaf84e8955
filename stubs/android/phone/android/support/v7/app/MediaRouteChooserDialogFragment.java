// Stand-in for the support library's MediaRouter v7 android.support.v7.app.MediaRouteChooserDialogFragment: hosts a
// MediaRouteChooserDialog for the route selector it is given.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouteSelector;

import java.util.ArrayList;

public class MediaRouteChooserDialogFragment extends DialogFragment {
    private static final String ARGUMENT_CATEGORIES = "controlCategories";

    public MediaRouteChooserDialogFragment() {
        setCancelable(true);
    }

    public MediaRouteSelector getRouteSelector() {
        Bundle args = getArguments();
        // The selector is kept in the fragment arguments as a string list of its control
        // categories, where the support library stores the selector's own Bundle; missing
        // arguments or no list give EMPTY here.
        ArrayList<String> categories = args == null ? null : args.getStringArrayList(ARGUMENT_CATEGORIES);
        return categories == null ? MediaRouteSelector.EMPTY
                : new MediaRouteSelector.Builder().addControlCategories(categories).build();
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putStringArrayList(ARGUMENT_CATEGORIES, new ArrayList<>(selector.getControlCategories()));
        setArguments(args);
        Dialog dialog = getDialog();
        if (dialog instanceof MediaRouteChooserDialog) {
            ((MediaRouteChooserDialog) dialog).setRouteSelector(selector);
        }
    }

    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaRouteChooserDialog dialog = onCreateChooserDialog(getActivity(), savedInstanceState);
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }
}
