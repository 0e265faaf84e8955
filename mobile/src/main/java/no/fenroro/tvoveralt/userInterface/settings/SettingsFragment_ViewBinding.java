/*
 * ButterKnife view binder for SettingsFragment. The constructor finds seven views by id in source
 * and assigns them to the fragment's fields. unbind clears those fields and drops the target, so
 * the binder can be used only once. Calling unbind a second time throws IllegalStateException.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.lMobileNetworkSection = Utils.findRequiredViewAsType(source, R.id.lMobileNetworkSection, "field 'lMobileNetworkSection'", LinearLayout.class);
    target.sAgeRestriction = Utils.findRequiredViewAsType(source, R.id.sAgeRestriction, "field 'sAgeRestriction'", Spinner.class);
    target.cbConfirmBuy = Utils.findRequiredViewAsType(source, R.id.cb_confirm_buy, "field 'cbConfirmBuy'", CheckBox.class);
    target.lDebugSection = Utils.findRequiredViewAsType(source, R.id.l_debug_section, "field 'lDebugSection'", LinearLayout.class);
    target.sReminderTime = Utils.findRequiredViewAsType(source, R.id.sReminderTime, "field 'sReminderTime'", Spinner.class);
    target.sStoragePath = Utils.findRequiredViewAsType(source, R.id.sStoragePath, "field 'sStoragePath'", Spinner.class);
    target.cbLowDownloadQuality = Utils.findRequiredViewAsType(source, R.id.cb_low_download_quality, "field 'cbLowDownloadQuality'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lMobileNetworkSection = null;
    target.sAgeRestriction = null;
    target.cbConfirmBuy = null;
    target.lDebugSection = null;
    target.sReminderTime = null;
    target.sStoragePath = null;
    target.cbLowDownloadQuality = null;
  }
}
