/*
 * Binds the single text view of a subtitle list row and releases it. The constructor looks up
 * bSubtitle in the row view and stores it on the holder, and unbind clears it.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.subtitle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SubtitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubtitleAdapter.ViewHolder target;

  public SubtitleAdapter$ViewHolder_ViewBinding(SubtitleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.bSubtitle = Utils.findRequiredViewAsType(source, R.id.bSubtitle, "field 'bSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SubtitleAdapter.ViewHolder target = this.target;
    // Because target is cleared on the first unbind, a second unbind throws instead of quietly
    // nulling a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSubtitle = null;
  }
}
