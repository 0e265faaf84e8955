/*
 * Shows a short text in a small popup placed around a given screen point. newInstance stores the
 * title and the point in the arguments, onCreate copies them to fields, and onCreateView binds the
 * views. It also makes the window transparent without dimming, anchors it to the bottom-left
 * corner and places it through setPosition. setPosition and setTitle can be called again while the
 * popup shows, to move it or change its text; both do nothing before a dialog exists. Cancelling
 * dismisses the popup and calls DotDialogCallback.onClose.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;

public class DotPopupDialog extends DialogFragment {
    private int positionX;
    private int positionY;

    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_background)
    View llBackground;

    private Unbinder unbinder;
    private DotDialogCallback callback;
    private String title;

    /**
     * Position and title are kept in the arguments. setPosition writes the centre position back
     * there, so a recreated popup reopens where it last was.
     */
    public static DotPopupDialog newInstance(String title, int positionX, int positionY) {
        DotPopupDialog dialog = new DotPopupDialog();
        Bundle bdl = new Bundle();
        bdl.putString("title", title);
        bdl.putInt("positionX", positionX);
        bdl.putInt("positionY", positionY);
        dialog.setArguments(bdl);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        final Bundle arguments = getArguments();
        title = arguments.getString("title");
        positionX = arguments.getInt("positionX");
        positionY = arguments.getInt("positionY");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dot_info, container);
        if (view == null) return null;
        unbinder = ButterKnife.bind(this, view);

        Window window =getDialog().getWindow();
        // With bottom-left gravity the window's x and y offsets count from the left edge and up
        // from the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(0x00000020, 0x00000020);

        // Outside touches do not cancel the popup; it closes by back press, by hideDotPopup or by
        // a dismissal from elsewhere.
        getDialog().setCanceledOnTouchOutside(false);
        // Arguments win over fields; the field is only a default for when the key is absent.
        setTitle(getArguments().getString("title", title));

        // Measuring with zero specs (unspecified) gives the content's natural width before layout,
        // so the popup can be centred on positionX.
        llBackground.measure(0,0);
        int width = llBackground.getMeasuredWidth();
        // For example, positionX 200 with a measured width of 60 passes 170, the left edge of a
        // popup centred at 200, before setPosition applies its own shift.
        setPosition(getArguments().getInt("positionX", positionX) - width / 2, getArguments().getInt("positionY", positionY));

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView bound the views; unbinder is still null if inflation returned null.
        unbinder.unbind();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // callback.onClose runs only on cancel, not on hideDotPopup or other dismissals.
        dismiss();
        if(callback != null) {
            callback.onClose();
        }
    }

    public void setPosition(int positionX, int positionY) {
        if(getDialog() != null) {

            // Shifts again by half of the laid-out width, which can differ from the measured width
            // used when the centre is stored.
            positionX = positionX -(llBackground.getWidth() / 2);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.x = positionX;
            this.positionX = positionX;
            // Adding half the measured width back turns the stored left edge into the centre: lp.x
            // 80 with a measured width of 40 stores 100.
            getArguments().putInt("positionX", positionX + llBackground.getMeasuredWidth() / 2);

            lp.y = positionY;
            this.positionY = positionY;
            getArguments().putInt("positionY", positionY);

            window.setAttributes(lp);
        }
    }

    public void hideDotPopup() {
        dismiss();
    }

    public void setTitle(String title) {
        if(getDialog() != null) {
            if(title == null) {
                // A null title clears the text instead of keeping the previous one.
                tvDescription.setText("");
            }else {
                tvDescription.setText(title);
            }
        }
    }

    public interface DotDialogCallback {
        void onClose();
    }


}
