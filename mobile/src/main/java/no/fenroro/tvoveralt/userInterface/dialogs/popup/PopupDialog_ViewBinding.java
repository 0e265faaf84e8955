/*
 * Connects the PopupDialog fields to the container, title, message and error views in source, and
 * routes clicks on the close button to onButtonClose. Lookups throw when a required view is
 * missing or has the wrong type. unbind may run only once; it clears those fields and removes the
 * close listener.
 */
package no.fenroro.tvoveralt.userInterface.dialogs.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class PopupDialog_ViewBinding implements Unbinder {
  private PopupDialog target;

  /**
   * Kept so that unbind can detach the close button's listener.
   */
  private View view2131296535;

  public PopupDialog_ViewBinding(final PopupDialog target, View source) {
    this.target = target;

    View view;
    target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.linearLayout_container, "field 'linearLayoutContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
    // The close button has a click handler but no field in the dialog.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onButtonClose'");
    view2131296535 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClose();
      }
    });
  }

  @Override
  public void unbind() {
    PopupDialog target = this.target;
    // Calling unbind again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutContainer = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.tvErrorMessage = null;

    InstrumentationCallbacks.setOnClickListenerCalled(view2131296535, null);
    view2131296535 = null;
  }
}
