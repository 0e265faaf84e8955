package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.sephiroth.android.library.widget.HListView;

import no.fenroro.tvoveralt.R;

/**
 * Binds TVChannelsFragment's channel list, the one @BindView field of the class, which
 * ButterKnife.bind looks this class up for.
 */
public class TVChannelsFragment_ViewBinding implements Unbinder {
  private TVChannelsFragment target;

  public TVChannelsFragment_ViewBinding(TVChannelsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.videoPage_channelFragment_listView, "field 'listView'", HListView.class);
  }

  @Override
  public void unbind() {
    TVChannelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
