/*
 * A dialog fragment that shows a title, an optional message and a vertical list of rows built from
 * PopupContainer items, where PopupButton rows can be clicked and PopupHeader rows are plain
 * labels. Callers create it through newInstance, which puts everything except
 * finishActivityOnClose into the argument Bundle. onCreate reads the Bundle back, and onCreateView
 * inflates one row per item. A button click reports the item's position in the full list to the
 * PopupDialogCallback, while the close button and cancelling both report onClose.
 */
package no.fenroro.tvoveralt.userInterface.dialogs.popup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import no.fenroro.tvoveralt.R;

/**
 * Popup dialog.
 *
 */

public class PopupDialog extends DialogFragment {

    // --------------------------------------------------------------------------------------------
    //  Data members
    // --------------------------------------------------------------------------------------------

    private String title;
    private String message;
    /**
     * -1 from the overloads means no highlight, an index within the list highlights that row, and
     * any index at or past the end highlights every button row.
     */
    private int activeButton;
    private ArrayList<PopupContainer> buttonTitles;
    private ArrayList<Integer> buttonIcons;
    /**
     * Only PopupButton rows are added here, in display order, so its indices skip headers.
     */
    private ArrayList<Button> buttons = new ArrayList<>();
    private boolean shouldCloseOnButtonClick = true;
    /**
     * Kept only in this field and not in the Bundle, so it falls back to false when the system
     * recreates the fragment.
     */
    private boolean finishActivityOnClose = false;

    // --------------------------------------------------------------------------------------------
    //  UI declarations
    // --------------------------------------------------------------------------------------------

    private Unbinder unbinder;
    @BindView(R.id.linearLayout_container) LinearLayout linearLayoutContainer;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_message) TextView tvMessage;
    @BindView(R.id.tvErrorMessage) TextView tvErrorMessage;

    // --------------------------------------------------------------------------------------------
    //  Construction and initialization
    // --------------------------------------------------------------------------------------------

    public PopupDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's own title, because the layout's tv_title shows it instead.
        setStyle(STYLE_NO_TITLE, getTheme());
        // The arguments must come from newInstance; the two-string overloads still put empty lists
        // here.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        message = bundle.getString("message");
        buttonTitles = bundle.getParcelableArrayList("buttonTitles");
        buttonIcons = bundle.getIntegerArrayList("buttonIcons");
        activeButton = bundle.getInt("activeButton");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_popup, container);
        if (rootView == null) { return null; }
        unbinder = ButterKnife.bind(this, rootView);

        // A touch outside the dialog cancels it, which leads to onCancel and then onClose.
        getDialog().setCanceledOnTouchOutside(true);

        // Initialize buttons
        for (int i = 0; i < buttonTitles.size(); i++) {
            if (buttonTitles.get(i) instanceof PopupButton) {
                // Create button as view
                View view = inflater.inflate(R.layout.row_button_popup_dialog, container, true);
                View button = view.findViewById(R.id.layout_button);
                Button btnPopup = (Button) button.findViewById(R.id.button);
                buttons.add(btnPopup);
                btnPopup.setText(buttonTitles.get(i).getName());

                // Add click functionality
                InstrumentationCallbacks.setOnClickListenerCalled(button, getButtonListenerForIndex(i));

                // Set active button
                if ((hasActiveButton() && buttonIsActive(i)) || noActiveButtons()) {
                    styleButtonActive(button, btnPopup);
                }

                // Set icons
                ImageView ivIcon = (ImageView) button.findViewById(R.id.ivIcon);
                // A null icon list, a list shorter than i, or a null entry leaves the icon as the
                // layout defines it.
                if (buttonIcons != null && i < buttonIcons.size() && buttonIcons.get(i) != null) {
                    ivIcon.setImageResource(buttonIcons.get(i));
                    ivIcon.setVisibility(View.VISIBLE);
                }

                // Add to parent
                linearLayoutContainer.addView(button);
            }
            else if (buttonTitles.get(i) instanceof PopupHeader) {
                // Create header as view
                View view = inflater.inflate(R.layout.row_header_popup_dialog, container, true);
                // The header layout reuses the layout_button id for its root row.
                View header = view.findViewById(R.id.layout_button);
                TextView tvHeader = (TextView) header.findViewById(R.id.tvHeader);
                tvHeader.setText(buttonTitles.get(i).getName());

                // Set icons
                ImageView ivIcon = (ImageView) header.findViewById(R.id.ivIcon);
                if (buttonIcons != null && i < buttonIcons.size() && buttonIcons.get(i) != null) {
                    ivIcon.setImageResource(buttonIcons.get(i));
                    ivIcon.setVisibility(View.VISIBLE);
                }

                // Add to parent
                linearLayoutContainer.addView(header);
            }
        }

        tvTitle.setText(title);
        tvMessage.setText(message);
        // An empty message hides the text view so it leaves no blank gap under the title.
        if (message.isEmpty()) {
            tvMessage.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on each view teardown, including after dismiss, so the host activity closes
        // together with the dialog.
        if (finishActivityOnClose) {
            getActivity().finish();
        }
        // Clears the bound views, so setErrorMessage must not be called after this.
        unbinder.unbind();
    }

    // --------------------------------------------------------------------------------------------
    //  Private methods
    // --------------------------------------------------------------------------------------------

    private boolean noActiveButtons() {
        // True only when activeButton is at or past the end; a negative value gives false.
        return activeButton >= buttonTitles.size();
    }

    /**
     * Sets the style of the button to active.
     *
     * @param button               A popup button UI element.
     */
    private void styleButtonActive(View button, Button btnPopup) {
        // The row layout gets the active background, and the inner Button's text turns white.
        button.setBackground(getResources().getDrawable(R.drawable.popover_button_active));
        btnPopup.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Determines if the button is active for the given index.
     *
     * @param index     An index of the button in the list.
     * @return          Active state of the button.
     */
    private boolean buttonIsActive(int index) {
        return activeButton == index;
    }

    /**
     * One button is active.
     *
     * @return          True if there is an active button.
     */
    private boolean hasActiveButton() {
        // False for -1 and for indices past the end, and in both cases noActiveButtons decides.
        return activeButton >= 0 && activeButton < buttonTitles.size();
    }

    /**
     * Returns a listener for the button with the specified index.
     *
     * @param index     An index of the button in the list.
     * @return          Click listener for the button.
     */
    private View.OnClickListener getButtonListenerForIndex(final int index) {
        // The dialog is dismissed first when shouldCloseOnButtonClick is set, and the callback
        // fires in both cases.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldCloseOnButtonClick) {
                    dismiss();
                }
                if (callback != null) {
                    // Callback with the index of the selected button
                    callback.onButtonClicked(index);
                }
            }
        };
    }

    /**
     * Called when the user presses the close button.
     *
     */
    @OnClick(R.id.btn_close)
    public void onButtonClose() {
        // Dismisses before calling onClose, so the callback sees the dialog already closing.
        dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called for the back key and for touches outside the dialog; it dismisses and reports
        // onClose just like the close button.
        super.onCancel(dialog);
        dismiss();
        if (callback != null) {
            callback.onClose();
        }

    }

    // --------------------------------------------------------------------------------------------
    //  Public methods
    // --------------------------------------------------------------------------------------------

    public void updateButtonTitleForIndex(String newTitle, int index) {
        // The Bundle entry is rewritten first so that a recreated dialog shows the new title, and
        // then the visible Button is updated.
        Bundle bundle = getArguments();
        ArrayList<PopupContainer> buttonTitles = bundle.getParcelableArrayList("buttonTitles");
        // The item at index becomes a PopupButton that keeps the old id and takes the new title.
        buttonTitles.set(index, new PopupButton(buttonTitles.get(index).getId(), newTitle));
        bundle.putParcelableArrayList("buttonTitles", buttonTitles);
        // Update button
        if (buttons != null) {
            // index counts header rows too, while buttons holds PopupButton rows only.
            int buttonIndex = 0;
            // Converts the full-list index to a buttons index by counting the non-header rows
            // before it: for [Header, A, B] and index 2, one row counts, so buttons.get(1), which
            // is B, is updated.
            for (Object row : this.buttonTitles.subList(0, index)) {
                if (!(row instanceof PopupHeader)) {
                    buttonIndex++;
                }
            }
            buttons.get(buttonIndex).setText(newTitle);
        }
    }

    // --------------------------------------------------------------------------------------------
    //  CALLBACK
    // --------------------------------------------------------------------------------------------

    public interface PopupDialogCallback {
        /**
         * index is the item's position in the full list, with headers included.
         */
        void onButtonClicked(int index);
        void onClose();
    }

    // --------------------------------------------------------------------------------------------
    //  GEN
    // --------------------------------------------------------------------------------------------

    private PopupDialogCallback callback;

    /**
     * The callback is not stored in the Bundle, so it has to be set again after the fragment is
     * recreated.
     */
    public void setCallback(PopupDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs the view to be bound, which holds between onCreateView and onDestroyView.
     */
    public void setErrorMessage(String errorMessage) {
        tvErrorMessage.setText(errorMessage);
        tvErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Passing false keeps the dialog open after a button click; the callback still runs.
     */
    public void setShouldCloseOnButtonClick(boolean shouldCloseOnButtonClick) {
        this.shouldCloseOnButtonClick = shouldCloseOnButtonClick;
    }

    public static PopupDialog newInstance( String title, String message) {
        // Empty lists give a dialog with no rows, only a title, a message and the close button.
        return newInstance(title, message, new ArrayList<>(), new ArrayList<>());
    }

    public static PopupDialog newInstance(
            String title,
            String message,
            boolean finishActivityOnClose
    ) {
        // Passing -1 means no row is highlighted.
        return newInstance(title, message, new ArrayList<>(), new ArrayList<>(), -1, finishActivityOnClose);
    }

    public static PopupDialog newInstance(
            String title,
            String message,
            ArrayList<PopupContainer> buttonTitles,
            ArrayList<Integer> buttonIcons
    ) {
        return newInstance(title, message, buttonTitles, buttonIcons, -1, false);
    }

    public static PopupDialog newInstance(
            String title,
            String message,
            ArrayList<PopupContainer> buttonTitles,
            ArrayList<Integer> buttonIcons,
            int activeButton,
            Boolean finishActivityOnClose
            ) {
        // Every value except finishActivityOnClose goes into the arguments, so only that flag is
        // lost when the fragment is recreated.
        PopupDialog fragment = new PopupDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putParcelableArrayList("buttonTitles", buttonTitles);
        args.putIntegerArrayList("buttonIcons", buttonIcons);
        args.putInt("activeButton", activeButton);
        fragment.setArguments(args);
        fragment.finishActivityOnClose = finishActivityOnClose;

        return fragment;
    }
}
