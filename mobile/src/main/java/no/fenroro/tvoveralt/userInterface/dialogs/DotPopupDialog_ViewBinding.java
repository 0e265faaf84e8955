/*
 * Binds DotPopupDialog's description text and background view by id and clears them again on
 * unbind, which throws if called twice.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class DotPopupDialog_ViewBinding implements Unbinder {
  private DotPopupDialog target;

  public DotPopupDialog_ViewBinding(DotPopupDialog target, View source) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // The background is kept as a plain View since only its size is used.
    target.llBackground = Utils.findRequiredView(source, R.id.ll_background, "field 'llBackground'");
  }

  @Override
  public void unbind() {
    DotPopupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.llBackground = null;
  }
}
