/*
 * Binds DeviceAvailabilityFragment's description text view and its yes and no buttons to the
 * inflated layout, and routes each button's click to the matching fragment method. The constructor
 * finds each view with the required-view lookups, which fail if the id is missing from the layout,
 * and unbind undoes every binding.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class DeviceAvailabilityFragment_ViewBinding implements Unbinder {
    private DeviceAvailabilityFragment target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View view2131296550;
    private View view2131296542;

    public DeviceAvailabilityFragment_ViewBinding(final DeviceAvailabilityFragment target, View source) {
        this.target = target;

        View view;
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", FenroroTextView.class);
        view = Utils.findRequiredView(source, R.id.button_yes, "method 'onYesButtonClicked'");
        view2131296550 = view;
        // Registers the listener through the AppDynamics instrumentation hook;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has
        // finished handling the first one.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_no, "method 'onNoButtonClicked'");
        view2131296542 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAvailabilityFragment target = this.target;
        // A second call to unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescription = null;

        InstrumentationCallbacks.setOnClickListenerCalled(view2131296550, null);
        view2131296550 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296542, null);
        view2131296542 = null;
    }
}
