/*
 * Fragment that lists the customer's sites from a PurchaseData as clickable rows and passes the
 * chosen site to the host activity. getInstance stores the PurchaseData in the arguments, onCreate
 * reads it back, onCreateView inflates and binds the container, and onViewCreated adds one row per
 * site. The host activity must implement SiteChooserListener; onAttach checks this with a cast. A
 * tap on a row disables every site row and then reports the site, so one selection is sent per
 * view.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerSite;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;

/**
 * SiteChooserFragment
 * Class represents the Site chooser fragment.
 */
public class SiteChooserFragment extends BaseFragment {
    @BindView(R.id.site_container)
    LinearLayout siteContainer;

    /**
     * Read from the arguments in onCreate; onViewCreated needs it to build the rows.
     */
    private PurchaseData purchaseData;

    /**
     * The host activity, set in onAttach; clicks report the chosen site through it.
     */
    private SiteChooserListener listener;

    private Unbinder unbinder;

    /**
     * Use this factory instead of the constructor: onCreate reads purchaseData from the arguments
     * under the same key, and getArguments is null otherwise.
     */
    public static SiteChooserFragment getInstance(PurchaseData purchaseData){
        SiteChooserFragment fragment = new SiteChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("no.fenroro.tvoveralt.rental.purchaseData.object", purchaseData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented the callback interface.
        // If not, it throws an exception
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (SiteChooserListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement listener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseData = getArguments().getParcelable("no.fenroro.tvoveralt.rental.purchaseData.object");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site, container, false);
        // The unbinder is kept so onDestroyView can clear the bound container.
        unbinder  = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds one row per site in list order; customerSites must be non-null, and an empty list
        // shows an empty container.
        for(CustomerSite site : purchaseData.customerSites){
            LinearLayout layout = new LinearLayout(getContext());
            // Row height is 47 and padding below is 10, both passed through
            // Utils.convertPixelToDiP before use.
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertPixelToDiP(getContext(), 47)));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundResource(R.drawable.site_buy_btn_unselected);
            layout.setClickable(true);
            // The tag carries the site, so the shared click handler reads the chosen site from the
            // clicked view, and disableAllButtons uses the tag type to pick out site rows.
            layout.setTag(site);
            InstrumentationCallbacks.setOnClickListenerCalled(layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling before notifying means later taps on any row no longer dispatch
                    // clicks, so the listener gets one selection.
                    disableAllButtons();

                    CustomerSite site = (CustomerSite)view.getTag();
                    listener.selectedSite(site);
                }
            });

            int padding = Utils.convertPixelToDiP(getContext(), 10);
            layout.setPadding(padding, padding, padding, padding);

            FenroroBoldTextView textView = new FenroroBoldTextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.black_161616));
            // The row label is the site's address.
            textView.setText(site.address);
            layout.addView(textView);

            siteContainer.addView(layout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears siteContainer, so nothing may touch it between here and the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Disable onClick of buttons
     */
    private void disableAllButtons() {
        // Two passes: first collect the container children tagged with a CustomerSite, then
        // disable them, so any untagged child stays enabled.
        List<View> viewList = new ArrayList<>();
        for(int i = 0; i < siteContainer.getChildCount(); i++) {
            View tempView = siteContainer.getChildAt(i);
            if(tempView != null && tempView.getTag() != null) {
                if(tempView.getTag() instanceof CustomerSite)
                    viewList.add(tempView);
            }
        }

        for(View view : viewList)
            view.setEnabled(false);
    }

    /**
     * The host activity implements this to receive the site the user tapped.
     */
    public interface SiteChooserListener{
        void selectedSite(CustomerSite site);
    }
}
