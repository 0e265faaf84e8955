/*
 * Finds SettingsActivity's ViewPager and CirclePageIndicator in its window and stores them in the
 * activity. A missing id or a view of the wrong type throws when binding. unbind clears both
 * fields and refuses a second call.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import no.fenroro.tvoveralt.R;

/**
 * Binds the settings pager and its dot indicator.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    // The indicator is a library view, and its type is checked here like any other.
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails the null check.
    this.target = null;

    target.viewPager = null;
    target.circlePageIndicator = null;
  }
}
