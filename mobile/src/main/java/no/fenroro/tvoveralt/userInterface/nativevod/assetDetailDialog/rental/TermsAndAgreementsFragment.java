/*
 * Renders the purchase terms from an HTML string resource into a bound text view, and passes the
 * no button's click to the activity captured in onAttach. The listener is set on attach, before
 * any view exists, and the ButterKnife binding lasts from onCreateView to onDestroyView.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

/**
 * Shows the purchase terms, opened from the format chooser. Its back button hands control to the
 * host activity, which must implement BackButtonListener.
 */
public class TermsAndAgreementsFragment extends BaseFragment {

    public interface BackButtonListener {
        void onButtonTermsBack();
    }

    @BindView(R.id.tv_description)
    FenroroTextView tvDescription;

    private BackButtonListener listener;
    private Unbinder unbinder;

    public static TermsAndAgreementsFragment getInstance() {
        return new TermsAndAgreementsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast, so any other context leaves listener unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (BackButtonListener) activity;
            } catch (ClassCastException e) {
                // The rethrown exception names the activity that lacks the interface.
                throw new ClassCastException(activity.toString() + " must implement listener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_and_agreements, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Html.fromHtml turns the resource's markup into styled text shown by the bound view.
        tvDescription.setText(Html.fromHtml(getString(R.string.purchase_terms_description)));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound fields, so tvDescription must not be used after the view is
        // destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.no_button)
    public void onNoButtonClicked() {
        listener.onButtonTermsBack();
    }
}
