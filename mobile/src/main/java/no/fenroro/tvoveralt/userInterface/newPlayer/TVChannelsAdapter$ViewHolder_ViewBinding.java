/*
 * Binds the four row views of TVChannelsAdapter.ViewHolder by resource id and clears them on
 * unbind. The constructor fails when a required view is missing or has the wrong type, so the row
 * layout must contain all four ids. unbind may run only once: a second call finds the target
 * already cleared and throws IllegalStateException.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;

import no.fenroro.tvoveralt.R;

public class TVChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVChannelsAdapter.ViewHolder target;

  public TVChannelsAdapter$ViewHolder_ViewBinding(TVChannelsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.channelSelected = Utils.findRequiredView(source, R.id.listViewTvChannelSelected, "field 'channelSelected'");
    target.channelLock = Utils.findRequiredViewAsType(source, R.id.listViewTvChannelLock, "field 'channelLock'", ImageView.class);
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.listViewTvChannelLogo, "field 'channelLogo'", NetworkImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.listViewTvChannelName, "field 'channelName'", TextView.class);
  }

  @Override
  public void unbind() {
    TVChannelsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes any later unbind call throw.
    this.target = null;

    target.channelSelected = null;
    target.channelLock = null;
    target.channelLogo = null;
    target.channelName = null;
  }
}
