/*
 * Wires MainActivity's three container views and two button click handlers from a root view, and
 * undoes that wiring in unbind. The constructor looks up each view by id and assigns it to the
 * target's fields. Clicks go to onErrorButtonClicked and onOfflineButtonClicked through debouncing
 * listeners registered via the instrumentation runtime. unbind may run only once.
 */
package no.fenroro.tvoveralt.userInterface;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Holds the error button and, below, the offline button, so unbind can detach their listeners.
   */
  private View view2131296408;

  private View view2131296610;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.offlineContainer = Utils.findRequiredViewAsType(source, R.id.offline_container, "field 'offlineContainer'", FrameLayout.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'errorContainer'", FrameLayout.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'loadingSpinner'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.error_button, "method 'onErrorButtonClicked'");
    view2131296408 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onErrorButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_button, "method 'onOfflineButtonClicked'");
    view2131296610 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOfflineButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offlineContainer = null;
    target.errorContainer = null;
    target.loadingSpinner = null;

    // Passing null removes the click listener before the reference is dropped.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296408,null);
    view2131296408 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296610,null);
    view2131296610 = null;
  }
}
