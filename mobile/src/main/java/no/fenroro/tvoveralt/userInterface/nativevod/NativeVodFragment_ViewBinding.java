/*
 * Connects NativeVodFragment's annotated fields and click methods to a view tree. The constructor
 * looks up each required view, casts it into the target's field, and wires bBrowse and bMyContent
 * so that a click calls browse or myContent. unbind reverses this: it clears the target's fields
 * and passes null as the listener for the two stored views. A second call throws because target is
 * already null.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.userInterface.widgets.FenroroButton;

public class NativeVodFragment_ViewBinding implements Unbinder {
  private NativeVodFragment target;

  /**
   * The button views are kept here so that unbind can clear the listener on the exact view that
   * received it.
   */
  private View view2131296297;

  private View view2131296301;

  public NativeVodFragment_ViewBinding(final NativeVodFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or of another type. The quoted text
    // names the field in that failure message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, 2131296391, "field 'drawerLayout'", DrawerLayout.class);
    target.categoryNavigationDrawer = Utils.findRequiredViewAsType(source, 2131296663, "field 'categoryNavigationDrawer'", RelativeLayout.class);
    target.vodListView = Utils.findRequiredViewAsType(source, 2131296396, "field 'vodListView'", ExpandableListView.class);
    // Looked up once as a plain View so that the same object is both cast into bBrowse and stored
    // for unbind.
    view = Utils.findRequiredView(source, 2131296297, "field 'bBrowse' and method 'browse'");
    target.bBrowse = Utils.castView(view, 2131296297, "field 'bBrowse'", FenroroButton.class);
    view2131296297 = view;
    // The DebouncingOnClickListener's hook is doClick, which forwards to target.browse.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browse();
      }
    });
    view = Utils.findRequiredView(source, 2131296301, "field 'bMyContent' and method 'myContent'");
    target.bMyContent = Utils.castView(view, 2131296301, "field 'bMyContent'", FenroroButton.class);
    view2131296301 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myContent();
      }
    });
  }

  @Override
  public void unbind() {
    NativeVodFragment target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.categoryNavigationDrawer = null;
    target.vodListView = null;
    target.bBrowse = null;
    target.bMyContent = null;

    // Passing null here replaces the listener set in the constructor for the same view.
    InstrumentationCallbacks.setOnClickListenerCalled(this.view2131296297, null);
    this.view2131296297 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(this.view2131296301, null);
    this.view2131296301 = null;
  }
}
