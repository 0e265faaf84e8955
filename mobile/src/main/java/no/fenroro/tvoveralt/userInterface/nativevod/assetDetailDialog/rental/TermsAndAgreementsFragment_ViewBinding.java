/*
 * View binding for TermsAndAgreementsFragment. The constructor assigns the description text view
 * to the fragment and makes taps on the no button call onNoButtonClicked through a debouncing
 * listener. The no button is also kept in a field so unbind can remove its click listener. unbind
 * clears these references and may be called only once.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class TermsAndAgreementsFragment_ViewBinding implements Unbinder {
  private TermsAndAgreementsFragment target;

  private View viewNoButton;

  public TermsAndAgreementsFragment_ViewBinding(final TermsAndAgreementsFragment target, View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", FenroroTextView.class);
    // The no button is required: findRequiredView throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.no_button, "method 'onNoButtonClicked'");
    viewNoButton = view;
    // DebouncingOnClickListener drops taps that arrive right after one it has just handled, so a
    // quick double tap calls onNoButtonClicked once.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndAgreementsFragment target = this.target;
    // Guards against a second unbind; target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;

    // Removing the listener stops taps after unbind from reaching the fragment.
    InstrumentationCallbacks.setOnClickListenerCalled(viewNoButton, null);
    viewNoButton = null;
  }
}
