/*
 * Shows a device-availability confirmation step in the rental flow and reports the user's yes or
 * no to the hosting activity. getInstance packs the purchase type and PurchaseData into the
 * arguments bundle, and onCreate reads them back. onAttach takes the activity as the
 * DeviceConfirmListener, and the two buttons bound by ButterKnife call that listener. A yes hands
 * the stored PurchaseData back to the listener.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class DeviceAvailabilityFragment extends BaseFragment {

    private PurchaseData purchaseData;
    private int purchaseType;

    public interface DeviceConfirmListener {
        void onButtonDeviceAvailabilityYes(PurchaseData purchaseData);

        void onButtonDeviceAvailabilityNo();
    }

    @BindView(R.id.tv_description)
    FenroroTextView tvDescription;

    private DeviceConfirmListener listener;

    /**
     * Arguments go into a Bundle rather than constructor fields so Android can recreate the
     * fragment with them; onCreate reads back the same two keys.
     */
    public static DeviceAvailabilityFragment getInstance(int purchaseType, PurchaseData data) {
        DeviceAvailabilityFragment fragment = new DeviceAvailabilityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("no.fenroro.tvoveralt.rental.purchaseData.type", purchaseType);
        bundle.putParcelable("no.fenroro.tvoveralt.rental.purchaseData.object", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is cast: one that does not implement DeviceConfirmListener fails
        // here with a ClassCastException naming it, and a context that is not an Activity leaves
        // listener unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (DeviceConfirmListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement listener");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // -1 is the fallback when no type was stored under the key.
        purchaseType = arguments.getInt("no.fenroro.tvoveralt.rental.purchaseData.type", -1);
        purchaseData = arguments.getParcelable("no.fenroro.tvoveralt.rental.purchaseData.object");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_availability, container, false);
        ButterKnife.bind(this, v);

        String description = getString(R.string.rental_confirm_device_description);
        tvDescription.setText(description);

        return v;
    }

    @OnClick(R.id.button_yes)
    public void onYesButtonClicked() {
        listener.onButtonDeviceAvailabilityYes(purchaseData);
    }

    @OnClick(R.id.button_no)
    public void onNoButtonClicked() {
        listener.onButtonDeviceAvailabilityNo();
    }
}
