/*
 * Finds the program guide fragment's list and logo views under a given root and stores them in its
 * fields, then clears those fields again in unbind(). unbind() works only once.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;

import it.sephiroth.android.library.widget.HListView;

import no.fenroro.tvoveralt.R;

/**
 * Do not touch or modify !!!
 * This is an auto-generated class
 * All these changes will lost in time
 */
public class ElectronicProgramGuideFragment_ViewBinding implements Unbinder {
  private ElectronicProgramGuideFragment target;

  public ElectronicProgramGuideFragment_ViewBinding(ElectronicProgramGuideFragment target,
      View source) {
    this.target = target;

    // This is a required lookup, so a missing or wrongly typed epgListView makes it throw.
    // channelLogo below is optional and stays null when the layout has none.
    target.epgListView = Utils.findRequiredViewAsType(source, R.id.epgListView, "field 'epgListView'", HListView.class);
    target.channelLogo = Utils.findOptionalViewAsType(source, R.id.channelLogo, "field 'channelLogo'", NetworkImageView.class);
  }

  @Override
  public void unbind() {
    ElectronicProgramGuideFragment target = this.target;
    // A second unbind() fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.epgListView = null;
    target.channelLogo = null;
  }
}
