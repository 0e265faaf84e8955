/*
 * Binds the single radio button of a SelectStbAdapter row holder to the view inflated for that
 * row, and clears it again on unbind.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SelectStbAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectStbAdapter.ViewHolder target;

  @UiThread
  public SelectStbAdapter$ViewHolder_ViewBinding(SelectStbAdapter.ViewHolder target, View source) {
    this.target = target;

    target.radioButton = Utils.findRequiredViewAsType(source, R.id.rb_radio, "field 'radioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStbAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
  }
}
