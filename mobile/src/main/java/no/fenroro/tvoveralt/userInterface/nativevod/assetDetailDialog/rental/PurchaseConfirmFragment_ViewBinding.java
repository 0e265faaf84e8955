/*
 * Connects PurchaseConfirmFragment's annotated fields and click handlers to views in the inflated
 * layout. The constructor looks up each id and casts the view to the field's type. It stores the
 * view both in the fragment field and in a private field, then attaches a
 * DebouncingOnClickListener that calls the matching handler. unbind reverses this: it nulls the
 * fragment fields, detaches each listener and drops the stored views, and a second call throws
 * IllegalStateException.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class PurchaseConfirmFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as already cleared.
     */
    private PurchaseConfirmFragment target;

    /**
     * Keep the four clickable views so unbind can detach their listeners after the fragment's own
     * fields are nulled.
     */
    private View view2131296538;
    private View view2131296549;
    private View view2131296548;
    private View view2131296544;

    public PurchaseConfirmFragment_ViewBinding(final PurchaseConfirmFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a FenroroTextView; the quoted text names
        // the field in that error.
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", FenroroTextView.class);
        // One lookup serves both the field and the click method, so the error text names both.
        view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onDownloadButtonClicked'");
        target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        view2131296538 = view;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a fast double tap does not call onDownloadButtonClicked twice.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadButtonClicked();
            }
        });
        // Same pattern for the watch-now row, routed to onWatchNowButtonClicked.
        view = Utils.findRequiredView(source, R.id.ll_watchNow, "field 'llWatchNow' and method 'onWatchNowButtonClicked'");
        target.llWatchNow = Utils.castView(view, R.id.ll_watchNow, "field 'llWatchNow'", LinearLayout.class);
        view2131296549 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchNowButtonClicked();
            }
        });
        // Same pattern for the watch-later row, routed to onWatchLaterButtonClicked.
        view = Utils.findRequiredView(source, R.id.ll_watchLater, "field 'llWatchLater' and method 'onWatchLaterButtonClicked'");
        target.llWatchLater = Utils.castView(view, R.id.ll_watchLater, "field 'llWatchLater'", LinearLayout.class);
        view2131296548 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchLaterButtonClicked();
            }
        });
        // Same pattern for the OK row, routed to onOKButtonClicked.
        view = Utils.findRequiredView(source, R.id.ll_ok_dismiss, "field 'llOkDismiss' and method 'onOKButtonClicked'");
        target.llOkDismiss = Utils.castView(view, R.id.ll_ok_dismiss, "field 'llOkDismiss'", LinearLayout.class);
        view2131296544 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOKButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseConfirmFragment target = this.target;
        // Guards against a second unbind, which would otherwise clear fields of a fragment that
        // may have bound a new view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescription = null;
        target.llDownload = null;
        target.llWatchNow = null;
        target.llWatchLater = null;
        target.llOkDismiss = null;

        // Each clickable view gets a null listener before its reference is dropped, so no handler
        // can reach the fragment after unbind.
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296538, null);
        view2131296538 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296549, null);
        view2131296549 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296548, null);
        view2131296548 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(view2131296544, null);
        view2131296544 = null;
    }
}
