/*
 * Shows a fixed layout with one OK button bound to a handler. The host activity is cast to the
 * listener in onAttach. The view's bindings are created in onCreateView and released in
 * onDestroyView, so the click reaches the host only while the view exists.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;

/**
 * Tells the user that the purchase cannot go ahead (no customer site to buy from). Its OK button
 * goes to the host activity, which must implement BlockedConfirmListener.
 */
public class PurchaseBlockedFragment extends BaseFragment {

    public interface BlockedConfirmListener {
        void onButtonPurchaseBlockedOk();
    }

    private BlockedConfirmListener listener;
    private Unbinder unbinder;

    public static PurchaseBlockedFragment getInstance() {
        return new PurchaseBlockedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; any other context leaves the listener field as it was.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (BlockedConfirmListener) activity;
            } catch (ClassCastException e) {
                // A host that lacks the interface fails here at attach time, with the activity's
                // text in the message, and the original exception is not kept as the cause.
                throw new ClassCastException(activity.toString() + " must implement listener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_blocked, container, false);
        // Held for onDestroyView, which releases the bindings made on this view.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the base class has handled view destruction; each new view gets its own
        // unbinder from onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.button_ok)
    public void onNoButtonClicked() {
        // Hands the click to the host without changing any state in this fragment.
        listener.onButtonPurchaseBlockedOk();
    }
}
