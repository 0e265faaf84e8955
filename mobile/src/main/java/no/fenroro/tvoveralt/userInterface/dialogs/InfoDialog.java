/*
 * Shows a small information dialog with a title, a description and a cancel button. The two texts
 * go from the constructor into the arguments Bundle, are read back into fields in onCreate and
 * copied into the bound views in onCreateView, so onCreate must run before onCreateView.
 * ButterKnife wires the views and the cancel button through InfoDialog_ViewBinding, and
 * onDestroyView releases those bindings. Dismissal ends in onDismiss, which lets the system UI
 * hide again and then notifies the optional listener.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi;

/**
 * Shows the title and description given to the constructor, kept in the arguments. While it is
 * open the system UI is forced visible, and onDismiss releases that again.
 */
public class InfoDialog extends DialogFragment implements View.OnClickListener {

    String title;
    String description;
    private Unbinder unbinder;
    /**
     * Optional; onDismiss calls it only when it is non-null.
     */
    private InfoDialog.OnDismissListener listener;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * Used when the framework recreates the dialog; the texts come back from the arguments.
     */
    public InfoDialog() {
    }

    public InfoDialog(String title, String description) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("description", description);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        description = getArguments().getString("description");

        // No framework title bar, since the layout shows the title in its own tv_title view.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_info, null);

        if (rootView == null) {
            return null;
        }

        // Must come before the setText calls, because tvTitle and tvDescription stay null until
        // they are bound.
        unbinder = ButterKnife.bind(this, rootView);
        tvTitle.setText(title);
        tvDescription.setText(description);
        // A tap outside the dialog dismisses it, and that path still ends in onDismiss.
        getDialog().setCanceledOnTouchOutside(true);

        SystemUi.forceUIShown(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having bound the views; calling unbind twice on the same Unbinder
        // throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancel() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Schedules the delayed hide before lifting the forced display, then lets DialogFragment
        // finish dismissing before the listener runs.
        SystemUi.delayHideLong();
        SystemUi.forceUIShown(false);
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

}
