/*
 * Looks up every view the format-choosing fragment uses, writes each into the fragment's fields,
 * and attaches debounced click listeners to five buttons; unbind undoes all of it. The constructor
 * works top to bottom, so the first missing or wrongly typed view throws. Fields assigned before
 * that point stay set, and no binding is returned. Each button is also kept in a private field so
 * unbind can detach its listener. Unbind must run once, and afterwards every view field of the
 * fragment is null.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

/**
 * Binds the fragment's seventeen view fields. The four format buttons go to onButtonClicked and
 * the terms button to onTermsButtonClicked. Any missing id makes construction throw.
 */
public class FormatChooserFragment_ViewBinding implements Unbinder {
    /**
     * Nulled first in unbind and doubles as its already-unbound check. The listeners call the
     * captured constructor parameter, so detaching them, not nulling this, is what stops clicks
     * reaching the fragment.
     */
    private FormatChooserFragment target;

    /**
     * Holds the buy SD button. The four fields below hold buy HD, rent SD, rent HD and terms, in
     * that order, matching the constructor's assignments.
     */
    private View view2131296660;
    private View view2131296659;
    private View view2131296672;
    private View view2131296671;
    private View view2131296673;

    public FormatChooserFragment_ViewBinding(final FormatChooserFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FenroroBoldTextView.class);
        target.tvAssetTitle = Utils.findRequiredViewAsType(source, R.id.tv_asset_title, "field 'tvAssetTitle'", FenroroBoldTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", FenroroTextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", FenroroTextView.class);
        target.buyContainer = Utils.findRequiredViewAsType(source, R.id.buy_container, "field 'buyContainer'", LinearLayout.class);
        target.tvBuySdPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_sd_price, "field 'tvBuySdPrice'", FenroroTextView.class);
        target.tvBuyHdPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_hd_price, "field 'tvBuyHdPrice'", FenroroTextView.class);
        // findRequiredView throws on a missing id before anything else runs, so the cast and the
        // listener below only ever see a real view.
        view = Utils.findRequiredView(source, R.id.buy_sd_button, "field 'buySdButton' and method 'onButtonClicked'");
        // castView throws if the view found is not a RelativeLayout, and names the field in its
        // message.
        target.buySdButton = Utils.castView(view, R.id.buy_sd_button, "field 'buySdButton'", RelativeLayout.class);
        // The same object goes into target.buySdButton and here, so unbind can still detach it
        // after nulling the fragment's field.
        view2131296660 = view;
        // Debounced, so a rapid second tap is dropped instead of reaching onButtonClicked again.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a RelativeLayout before handing it on,
                // because the handler reads its tag.
                target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0, RelativeLayout.class));
            }
        });
        // Buy HD shares onButtonClicked with the other three format buttons. Each passes the
        // tapped view, so the handler receives buyHdButton here and must tell the cases apart by
        // that argument.
        view = Utils.findRequiredView(source, R.id.buy_hd_button, "field 'buyHdButton' and method 'onButtonClicked'");
        target.buyHdButton = Utils.castView(view, R.id.buy_hd_button, "field 'buyHdButton'", RelativeLayout.class);
        view2131296659 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0, RelativeLayout.class));
            }
        });
        // Plain lookups with no listener, like the titles and buy prices above, need no stored
        // copy for unbind.
        target.rentContainer = Utils.findRequiredViewAsType(source, R.id.rent_container, "field 'rentContainer'", LinearLayout.class);
        target.tvRentSdPrice = Utils.findRequiredViewAsType(source, R.id.tv_rent_sd_price, "field 'tvRentSdPrice'", FenroroTextView.class);
        target.tvRentHdText = Utils.findRequiredViewAsType(source, R.id.tv_rent_hd_text, "field 'tvRentHdText'", FenroroTextView.class);
        target.tvRentHdPrice = Utils.findRequiredViewAsType(source, R.id.tv_rent_hd_price, "field 'tvRentHdPrice'", FenroroTextView.class);
        // Rent SD follows the same steps: cast, store for unbind, then attach the shared handler.
        view = Utils.findRequiredView(source, R.id.rent_sd_button, "field 'rentSdButton' and method 'onButtonClicked'");
        target.rentSdButton = Utils.castView(view, R.id.rent_sd_button, "field 'rentSdButton'", RelativeLayout.class);
        view2131296672 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0, RelativeLayout.class));
            }
        });
        // Rent HD is the last of the four format buttons routed to onButtonClicked.
        view = Utils.findRequiredView(source, R.id.rent_hd_button, "field 'rentHdButton' and method 'onButtonClicked'");
        target.rentHdButton = Utils.castView(view, R.id.rent_hd_button, "field 'rentHdButton'", RelativeLayout.class);
        view2131296671 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0, RelativeLayout.class));
            }
        });
        target.tvHdInformation = Utils.findRequiredViewAsType(source, R.id.tv_hd_information, "field 'tvHdInformation'", FenroroTextView.class);
        // The terms button takes the same cast-and-store steps but its own handler,
        // onTermsButtonClicked, which also receives the tapped view as a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.terms_button, "field 'termsButton' and method 'onTermsButtonClicked'");
        target.termsButton = Utils.castView(view, R.id.terms_button, "field 'termsButton'", RelativeLayout.class);
        view2131296673 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsButtonClicked(Utils.castParam(p0, "doClick", 0, "onTermsButtonClicked", 0, RelativeLayout.class));
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the fields reachable after this.target is cleared. A second unbind
        // throws.
        FormatChooserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, fragment code that reads any of these view fields gets null, so the
        // fragment must not touch its views after unbind.
        target.tvTitle = null;
        target.tvAssetTitle = null;
        target.tvDescription = null;
        target.tvNotice = null;
        target.buyContainer = null;
        target.tvBuySdPrice = null;
        target.tvBuyHdPrice = null;
        target.buySdButton = null;
        target.buyHdButton = null;
        target.rentContainer = null;
        target.tvRentSdPrice = null;
        target.tvRentHdText = null;
        target.tvRentHdPrice = null;
        target.rentSdButton = null;
        target.rentHdButton = null;
        target.tvHdInformation = null;
        target.termsButton = null;

        // Each stored button is released here, so the binding holds no views after unbind.
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296660, null);
        view2131296660 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296659, null);
        view2131296659 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296672, null);
        view2131296672 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296671, null);
        view2131296671 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296673, null);
        // After this last release, the binding refers neither to the layout nor to the fragment.
        view2131296673 = null;
    }
}
