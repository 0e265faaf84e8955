/*
 * Links SettingsFragment's ibSettings button to its onClickSettings method. The constructor finds
 * the required view and attaches a debouncing listener that forwards clicks to the fragment;
 * unbind removes the listener and drops both references.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    private View ibSettingsView;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // Throws if ibSettings is not in the source view; the string names the bound method in
        // that error.
        view = Utils.findRequiredView(source, R.id.ibSettings, "method 'onClickSettings'");
        ibSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettings();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ibSettingsView.setOnClickListener(null);
        ibSettingsView = null;
    }
}
