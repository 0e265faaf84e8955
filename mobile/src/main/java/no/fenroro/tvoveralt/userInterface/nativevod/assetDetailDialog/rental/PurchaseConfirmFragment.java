/*
 * Shows the last step of a purchase, built from a PurchaseData passed in the argument bundle. It
 * picks which action rows to show and renders an HTML description from one of four strings, chosen
 * by purchase type and containsMovieStream. Taps arrive through ButterKnife click bindings and are
 * forwarded to the hosting Activity, which onAttach casts to PurchaseConfirmListener. The calls
 * must run in order: getInstance stores the arguments, onAttach captures the listener, onCreate
 * reads purchaseData, onCreateView uses it, and onDestroyView releases the bindings.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class PurchaseConfirmFragment extends BaseFragment {
    /**
     * Holds the binding made in onCreateView so onDestroyView can clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate, so it is set before onCreateView reads it; this same
     * object is handed back on watch-now and download.
     */
    private PurchaseData purchaseData;

    @BindView(R.id.tv_description)
    FenroroTextView tvDescription;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_watchLater)
    LinearLayout llWatchLater;
    @BindView(R.id.ll_watchNow)
    LinearLayout llWatchNow;
    @BindView(R.id.ll_ok_dismiss)
    LinearLayout llOkDismiss;

    /**
     * Bundle key shared by getInstance and onCreate; both must use it for the parcel to
     * round-trip.
     */
    private static final String RENTALDATA = "no.fenroro.tvoveralt.rental.purchaseData.object";
    private PurchaseConfirmListener listener;

    /**
     * Passing the data through setArguments lets the framework restore it when it recreates the
     * fragment, which a constructor argument would not survive.
     */
    public static PurchaseConfirmFragment getInstance(PurchaseData purchaseData) {
        PurchaseConfirmFragment purchaseConfirmFragment = new PurchaseConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RENTALDATA, purchaseData);
        purchaseConfirmFragment.setArguments(bundle);
        return purchaseConfirmFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; any other context leaves listener unassigned.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                listener = (PurchaseConfirmListener) activity;
            } catch (ClassCastException e) {
                // Rethrowing with the activity's text makes a host that lacks
                // PurchaseConfirmListener fail at attach time rather than on the first tap.
                throw new ClassCastException(activity.toString() + " must implement listener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseData = getArguments().getParcelable(RENTALDATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Watching now needs a stream, so the row is hidden when containsMovieStream is false.
        llWatchNow.setVisibility(purchaseData.containsMovieStream ? View.VISIBLE : View.GONE);

        String sDescription;
        // purchase type 2 is a purchase (own), anything else a rental
        if (purchaseData.selectedFormatPrice.purchaseType == 2) {
            // Download is offered only for an owned purchase that includes a stream.
            llDownload.setVisibility(purchaseData.containsMovieStream ? View.VISIBLE : View.GONE);
            // Each string takes the asset title and the selected price as its two format
            // arguments; the variant depends on whether a stream is included.
            if (purchaseData.containsMovieStream)
                sDescription = getString(R.string.res_0x7f1100e7_dialog_purchaseconfirm_own, purchaseData.assetTitle, purchaseData.selectedFormatPrice.price);
            else
                sDescription = getString(R.string.res_0x7f1100e8_dialog_purchaseconfirm_ownextra, purchaseData.assetTitle, purchaseData.selectedFormatPrice.price);
        } else {
            llDownload.setVisibility(View.GONE);
            if (purchaseData.containsMovieStream)
                sDescription = getString(R.string.res_0x7f1100e5_dialog_purchaseconfirm_other, purchaseData.assetTitle, purchaseData.selectedFormatPrice.price);
            else
                sDescription = getString(R.string.res_0x7f1100e6_dialog_purchaseconfirm_otherextra, purchaseData.assetTitle, purchaseData.selectedFormatPrice.price);
        }
        // Converts markup in the chosen string into styled text for the description view.
        Spanned s = Html.fromHtml(sDescription);
        tvDescription.setText(s);

        // Without a stream there is nothing to watch later, so the watch-later row is replaced by
        // a plain OK row; with a stream both keep their layout visibility.
        if (!purchaseData.containsMovieStream) {
            llWatchLater.setVisibility(View.GONE);
            llOkDismiss.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views and listeners; calling unbind a second time on the same binding
        // throws.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_watchNow)
    public void onWatchNowButtonClicked() {
        listener.onButtonWatchAsset(purchaseData);
    }

    @OnClick(R.id.ll_download)
    public void onDownloadButtonClicked() {
        listener.onButtonDownload(purchaseData);
        // Hides this fragment's view right after the host is asked to start the download.
        getView().setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_watchLater)
    public void onWatchLaterButtonClicked() {
        listener.onButtonWatchLater();
    }

    @OnClick(R.id.ll_ok_dismiss)
    public void onOKButtonClicked() {
        // The OK row reuses onButtonWatchLater, so it ends the flow exactly as watch-later does.
        listener.onButtonWatchLater();
    }

    /**
     * Implemented in this document by PurchaseDialogActivity, which answers each call by playing,
     * downloading or finishing.
     */
    public interface PurchaseConfirmListener {
        void onButtonWatchAsset(PurchaseData purchaseData);
        void onButtonDownload(PurchaseData purchaseData);
        void onButtonWatchLater();
    }
}
