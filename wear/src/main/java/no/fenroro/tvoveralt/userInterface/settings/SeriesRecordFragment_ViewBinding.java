/*
 * Binds SeriesRecordFragment's record list and title from the root view passed in, which for a
 * fragment is its inflated layout. unbind clears both fields; a second call throws
 * IllegalStateException.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

/**
 * Binds the page's list and title. Each lookup throws if the id is absent or the view is of
 * another type.
 */
public class SeriesRecordFragment_ViewBinding implements Unbinder {
  private SeriesRecordFragment target;

  @UiThread
  public SeriesRecordFragment_ViewBinding(SeriesRecordFragment target, View source) {
    this.target = target;

    // The id lv_records must exist in the layout and must be a ListView, or binding throws.
    target.lvRecords = Utils.findRequiredViewAsType(source, R.id.lv_records, "field 'lvRecords'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes any later unbind throw.
    this.target = null;

    target.lvRecords = null;
    target.tvTitle = null;
  }
}
