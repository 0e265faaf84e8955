/*
 * Binds a navigation row holder's container, title and icon fields to views found by id in the
 * row, casting each to its field type and failing if an id is absent. NavigationViewHolder's
 * constructor triggers it through ButterKnife.bind. unbind clears the fields and the target, so
 * calling it twice throws IllegalStateException; itemType and id are left as they are.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class NavigationDrawerAdapter$NavigationViewHolder_ViewBinding implements Unbinder {
  private NavigationDrawerAdapter.NavigationViewHolder target;

  public NavigationDrawerAdapter$NavigationViewHolder_ViewBinding(NavigationDrawerAdapter.NavigationViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.navigationMenuLL, "field 'container'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.navigationItemTitle, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.navigationItemIcon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationDrawerAdapter.NavigationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.icon = null;
  }
}
