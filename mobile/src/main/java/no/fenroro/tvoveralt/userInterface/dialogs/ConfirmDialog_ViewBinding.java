/*
 * Connects ConfirmDialog's annotated fields and click handlers to the inflated layout, as
 * ButterKnife.bind in onCreateView requests. The constructor looks up each view by id, assigns the
 * fields and sets debounced click listeners through InstrumentationCallbacks. unbind reverses this
 * so the dialog stops holding views after its layout is discarded.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View bConfirmView;

  private View cancelView;

  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is missing or has
    // another type, so layout changes fail at bind time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    // The confirm button is both a field and a click target, so one lookup serves both, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.b_confirm, "field 'bConfirm' and method 'onBtnConfirm'");
    target.bConfirm = Utils.castView(view, R.id.b_confirm, "field 'bConfirm'", Button.class);
    bConfirmView = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirm();
      }
    });
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'tvErrorMessage'", TextView.class);
    // The cancel button only has a handler, so it is kept here just so its listener can be cleared
    // later.
    view = Utils.findRequiredView(source, R.id.b_cancel, "method 'onBtnCancel'");
    cancelView = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.etUsername = null;
    target.etPassword = null;
    target.bConfirm = null;
    target.tvErrorMessage = null;

    // Listeners are removed as well as fields, since each anonymous listener holds a reference to
    // the dialog.
    InstrumentationCallbacks.setOnClickListenerCalled(bConfirmView, null);
    bConfirmView = null;
    InstrumentationCallbacks.setOnClickListenerCalled(cancelView, null);
    cancelView = null;
  }
}
