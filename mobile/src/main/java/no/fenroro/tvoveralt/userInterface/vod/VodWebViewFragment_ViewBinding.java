/*
 * Binds VodWebViewFragment's drawer, category list and two buttons from its inflated layout, after
 * the superclass constructor has bound the fields the fragment inherits. Button clicks reach
 * browse and myContent through debouncing listeners. The button views are kept so that unbind can
 * detach those listeners before clearing the fields and then unbinding the superclass.
 */
package no.fenroro.tvoveralt.userInterface.vod;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment_ViewBinding;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroButton;

public class VodWebViewFragment_ViewBinding extends WebViewFragment_ViewBinding {
    private VodWebViewFragment target;

    private View browseView;
    private View myContentView;

    public VodWebViewFragment_ViewBinding(VodWebViewFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and names
        // the field in the message.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.categoryNavigationDrawer = Utils.findRequiredViewAsType(source, R.id.category_navigation_drawer, "field 'categoryNavigationDrawer'", RelativeLayout.class);
        target.vodListView = Utils.findRequiredViewAsType(source, R.id.vodListView, "field 'vodListView'", ExpandableListView.class);

        view = Utils.findRequiredView(source, R.id.bBrowse, "field 'bBrowse' and method 'browse'");
        target.bBrowse = Utils.castView(view, R.id.bBrowse, "field 'bBrowse'", FenroroButton.class);
        browseView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
        // double tap calls browse only once.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browse();
            }
        });

        view = Utils.findRequiredView(source, R.id.bMyContent, "field 'bMyContent' and method 'myContent'");
        target.bMyContent = Utils.castView(view, R.id.bMyContent, "field 'bMyContent'", FenroroButton.class);
        myContentView = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myContent();
            }
        });
    }

    @Override
    public void unbind() {
        VodWebViewFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.categoryNavigationDrawer = null;
        target.vodListView = null;
        target.bBrowse = null;
        target.bMyContent = null;

        // Passing null removes the click listeners, so the kept views no longer call into the
        // fragment.
        InstrumentationCallbacks.setOnClickListenerCalled(browseView, null);
        browseView = null;
        InstrumentationCallbacks.setOnClickListenerCalled(myContentView, null);
        myContentView = null;

        // The superclass unbinds last, after this class's fields and listeners are cleared.
        super.unbind();
    }
}
