/*
 * Binds an InfoDialog to its inflated layout. The constructor fills the two text fields and routes
 * taps on the cancel button to onBtnCancel, and unbind reverses both.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class InfoDialog_ViewBinding implements Unbinder {
    private InfoDialog target;

    private View cancelView;

    public InfoDialog_ViewBinding(InfoDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // findRequiredView throws when the id is missing from the layout, and the string names the
        // member in that error.
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancel'");
        cancelView = view;
        // The debouncing listener drops a tap that follows another one too quickly. It is
        // registered through the instrumentation helper instead of directly on the view.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnCancel();
            }
        });
    }

    @Override
    public void unbind() {
        InfoDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind hits the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;

        InstrumentationCallbacks.setOnClickListenerCalled(cancelView, null);
        cancelView = null;
    }
}
