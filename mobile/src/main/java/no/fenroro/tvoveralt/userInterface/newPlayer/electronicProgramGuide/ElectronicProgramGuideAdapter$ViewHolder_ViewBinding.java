/*
 * Connects each view field of an EPG row holder to the matching child of an inflated row layout by
 * resource id, and clears those fields again on unbind. The constructor does every lookup at once,
 * and findRequiredView names the field in its error when a required view is absent, while the
 * findRequiredViewAsType calls also cast to the expected widget class. The stored target is the
 * only state, and unbind needs it to still be set.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class ElectronicProgramGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectronicProgramGuideAdapter.ViewHolder target;

  public ElectronicProgramGuideAdapter$ViewHolder_ViewBinding(ElectronicProgramGuideAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // containerView and programSelected are kept as plain View, so no class check is made for
    // them.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    target.programName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'programName'", TextView.class);
    target.programTime = Utils.findRequiredViewAsType(source, R.id.program_time, "field 'programTime'", TextView.class);
    target.programProgressBar = Utils.findRequiredViewAsType(source, R.id.program_progress_bar, "field 'programProgressBar'", ProgressBar.class);
    target.programButton = Utils.findRequiredViewAsType(source, R.id.program_button, "field 'programButton'", Button.class);
    target.programDaytime = Utils.findRequiredViewAsType(source, R.id.program_day_time, "field 'programDaytime'", TextView.class);
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.program_record_icon, "field 'recordIcon'", ImageView.class);
    target.reminderIcon = Utils.findRequiredViewAsType(source, R.id.program_reminder_icon, "field 'reminderIcon'", ImageView.class);
    target.channelZapIcon = Utils.findRequiredViewAsType(source, R.id.program_channel_zap_icon, "field 'channelZapIcon'", ImageView.class);
    target.programSelected = Utils.findRequiredView(source, R.id.item_program_selected, "field 'programSelected'");
  }

  @Override
  public void unbind() {
    ElectronicProgramGuideAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once; nulling this.target first is what marks it cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.programName = null;
    target.programTime = null;
    target.programProgressBar = null;
    target.programButton = null;
    target.programDaytime = null;
    target.recordIcon = null;
    target.reminderIcon = null;
    target.channelZapIcon = null;
    target.programSelected = null;
  }
}
