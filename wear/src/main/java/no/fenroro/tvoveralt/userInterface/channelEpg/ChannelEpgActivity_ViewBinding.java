/*
 * Connects ChannelEpgActivity's fields to views in its window. The list is required, and its item
 * clicks go to listOnItemClick. The logo is required, but the ring is looked up optionally. unbind
 * nulls the three fields and detaches the click listener, and it can run only once per binding.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.CircleProgressBar;

/**
 * Binds the programme list (with its item clicks), the logo and the optional ring of
 * ChannelEpgActivity. The ring stays null when the inflated layout has none.
 */
public class ChannelEpgActivity_ViewBinding implements Unbinder {
  private ChannelEpgActivity target;

  /**
   * Kept so that unbind can remove the item click listener from the same view it was set on.
   */
  private View listView;

  @UiThread
  public ChannelEpgActivity_ViewBinding(ChannelEpgActivity target) {
    // Uses the window's decor view as the source, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelEpgActivity_ViewBinding(final ChannelEpgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with the id list.
    view = Utils.findRequiredView(source, R.id.list, "field 'listView' and method 'listOnItemClick'");
    target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the activity; the adapter view, row view and row id are
        // dropped.
        target.listOnItemClick(p2);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.circleProgressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'circleProgressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelEpgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails the null check above instead of running
    // again.
    this.target = null;

    target.listView = null;
    target.logo = null;
    target.circleProgressBar = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
