/*
 * Connects the fragment's one button to its handler when built and disconnects it in unbind. The
 * constructor keeps the found button and installs a debounced listener through the instrumentation
 * helper. After unbind, the binding holds neither the fragment nor the view.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

/**
 * Routes the OK button of AssetBlockedFragment to onNoButtonClicked. findRequiredView throws if
 * the layout has no R.id.button_ok.
 */
public class AssetBlockedFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used as its already-unbound check. The click listener calls the
     * captured constructor parameter, not this field, so nulling this alone would not stop clicks.
     */
    private AssetBlockedFragment target;

    /**
     * Kept only so unbind can reach the button again to detach its listener.
     */
    private View view2131296543;

    public AssetBlockedFragment_ViewBinding(final AssetBlockedFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_ok, "method 'onNoButtonClicked'");
        view2131296543 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The first unbind clears target, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Passing null removes the listener, so later taps no longer reach the fragment.
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296543, null);
        view2131296543 = null;
    }
}
