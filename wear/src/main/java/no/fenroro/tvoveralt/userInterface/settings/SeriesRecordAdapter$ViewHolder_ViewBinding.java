/*
 * Binds the name text, time text and type image of a SeriesRecordAdapter row holder to the views
 * found under that row, and clears all three on unbind.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SeriesRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeriesRecordAdapter.ViewHolder target;

  @UiThread
  public SeriesRecordAdapter$ViewHolder_ViewBinding(SeriesRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_eventName, "field 'tvEventName'", TextView.class);
    target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.tv_eventTime, "field 'tvEventTime'", TextView.class);
    // The field tvEventType holds an ImageView bound to iv_eventType, despite its tv prefix.
    target.tvEventType = Utils.findRequiredViewAsType(source, R.id.iv_eventType, "field 'tvEventType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesRecordAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventName = null;
    target.tvEventTime = null;
    target.tvEventType = null;
  }
}
