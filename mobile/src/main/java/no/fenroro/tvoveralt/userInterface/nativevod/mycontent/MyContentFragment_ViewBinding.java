/*
 * Butter Knife binding for MyContentFragment. The constructor looks up the three required views,
 * assigns them to the fragment's fields, and wires the login button to onLoginButtonClicked
 * through a debouncing listener set through the InstrumentationCallbacks helper. unbind reverses
 * all of this once and clears the fragment reference.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class MyContentFragment_ViewBinding implements Unbinder {
  private MyContentFragment target;

  private View loginButton;

  public MyContentFragment_ViewBinding(final MyContentFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws, and the message names the field that
    // failed.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", FrameLayout.class);
    target.unauthorizedContainer = Utils.findRequiredViewAsType(source, R.id.unauthorizedContainer, "field 'unauthorizedContainer'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginButtonClicked'");
    loginButton = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two login
    // dialogs.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyContentFragment target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingSpinner = null;
    target.unauthorizedContainer = null;

    // Removing the click listener stops the button from calling back into a fragment whose views
    // are gone.
    InstrumentationCallbacks.setOnClickListenerCalled(loginButton, null);
    loginButton = null;
  }
}
