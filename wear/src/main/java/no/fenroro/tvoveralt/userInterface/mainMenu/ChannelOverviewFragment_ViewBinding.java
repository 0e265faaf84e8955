/*
 * Links ChannelOverviewFragment's ibChannelOverview button to its onClickChannelOverview method.
 * The constructor finds the required view and attaches a debouncing click listener that forwards
 * to the fragment; unbind removes that listener and drops both references.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class ChannelOverviewFragment_ViewBinding implements Unbinder {
    private ChannelOverviewFragment target;

    private View ibChannelOverviewView;

    @UiThread
    public ChannelOverviewFragment_ViewBinding(final ChannelOverviewFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the string names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.ibChannelOverview, "method 'onClickChannelOverview'");
        ibChannelOverviewView = view;
        // The debouncing listener ignores clicks that follow one another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChannelOverview();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding is allowed only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ibChannelOverviewView.setOnClickListener(null);
        ibChannelOverviewView = null;
    }
}
