/*
 * Connects ElectronicProgramGuideDialog's fields and click handlers to its inflated layout and
 * releases them on unbind. The constructor finds each view by id and fails at once if one is
 * missing. It sets debounced click listeners through InstrumentationCallbacks for the cancel and
 * start-over buttons. unbind clears the fields and listeners and throws if called a second time.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class ElectronicProgramGuideDialog_ViewBinding implements Unbinder {
  private ElectronicProgramGuideDialog target;

  private View rlCancelView;

  private View startOverButtonView;

  public ElectronicProgramGuideDialog_ViewBinding(final ElectronicProgramGuideDialog target,
      View source) {
    this.target = target;

    View view;
    // One lookup gives the cancel view, which serves as both the rlCancel field and the
    // onCancelFromDialog target.
    view = Utils.findRequiredView(source, R.id.b_cancel, "field 'rlCancel' and method 'onCancelFromDialog'");
    target.rlCancel = view;
    rlCancelView = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelFromDialog();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FenroroBoldTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", FenroroTextView.class);
    // ll_start_over is the container whose visibility showStartOverButton changes; the clickable
    // button inside it is b_start_over, bound below.
    target.startOverView = Utils.findRequiredView(source, R.id.ll_start_over, "field 'startOverView'");
    // The start-over button has no field; its view is stored only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.b_start_over, "method 'onStartOverClicked'");
    startOverButtonView = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartOverClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ElectronicProgramGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCancel = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.startOverView = null;

    // Clearing the listeners drops the anonymous handlers' reference to the dialog.
    InstrumentationCallbacks.setOnClickListenerCalled(rlCancelView, null);
    rlCancelView = null;
    InstrumentationCallbacks.setOnClickListenerCalled(startOverButtonView, null);
    startOverButtonView = null;
  }
}
