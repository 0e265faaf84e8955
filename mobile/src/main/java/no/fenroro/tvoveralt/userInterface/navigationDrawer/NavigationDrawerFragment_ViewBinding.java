/*
 * Binds the views of the navigation drawer layout into fields of NavigationDrawerFragment and
 * releases them again. The constructor looks up each view by id under source and stores it in the
 * matching field of target, and unbind later sets those same fields to null so the fragment stops
 * holding the views. The constructor must run first, and unbind may run only once per binding.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  private NavigationDrawerFragment target;

  public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // is not of the given class, so every one of these views is required.
    target.lvNavigation = Utils.findRequiredViewAsType(source, R.id.lvNavigation, "field 'lvNavigation'", ListView.class);
    target.rlNavigationDrawerContainer = Utils.findRequiredViewAsType(source, R.id.rlNavigationDrawerContainer, "field 'rlNavigationDrawerContainer'", RelativeLayout.class);
    target.rlLoggedInContainer = Utils.findRequiredViewAsType(source, R.id.rlLoggedinContainer, "field 'rlLoggedInContainer'", RelativeLayout.class);
    target.tvLoggedInLabel = Utils.findRequiredViewAsType(source, R.id.tvLoggedInLabel, "field 'tvLoggedInLabel'", TextView.class);
    target.tvLoggedInUsername = Utils.findRequiredViewAsType(source, R.id.tvLoggedInUsername, "field 'tvLoggedInUsername'", TextView.class);
    target.rlLoginContainer = Utils.findRequiredViewAsType(source, R.id.rlLoginContainer, "field 'rlLoginContainer'", RelativeLayout.class);
    target.tvLoginLabel = Utils.findRequiredViewAsType(source, R.id.tvLoginLabel, "field 'tvLoginLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // The binding's own target reference is cleared before the fields, so a second unbind call
    // fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvNavigation = null;
    target.rlNavigationDrawerContainer = null;
    target.rlLoggedInContainer = null;
    target.tvLoggedInLabel = null;
    target.tvLoggedInUsername = null;
    target.rlLoginContainer = null;
    target.tvLoginLabel = null;
  }
}
