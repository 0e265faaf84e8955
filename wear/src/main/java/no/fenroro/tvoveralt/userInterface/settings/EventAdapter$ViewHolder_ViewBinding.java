/*
 * Wires the three views of an event list row into the fields of EventAdapter.ViewHolder and clears
 * them again later. The constructor finds each view by id in the row and fails if a view is
 * missing or has the wrong type. unbind works once; a second call throws IllegalStateException.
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

public class EventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventAdapter.ViewHolder target;

  @UiThread
  public EventAdapter$ViewHolder_ViewBinding(EventAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_eventName, "field 'tvEventName'", TextView.class);
    target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.tv_eventTime, "field 'tvEventTime'", TextView.class);
    // The field named tvEventType holds the row's ImageView for the event-type icon.
    target.tvEventType = Utils.findRequiredViewAsType(source, R.id.iv_eventType, "field 'tvEventType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventName = null;
    target.tvEventTime = null;
    target.tvEventType = null;
  }
}
