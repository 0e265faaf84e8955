/*
 * Assigns WatchTvFragment's five view fields from the inflated layout, failing if a required view
 * is missing, and unbind sets them all back to null.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.UnderlinePageIndicator;

import no.fenroro.tvoveralt.R;

public class WatchTvFragment_ViewBinding implements Unbinder {
  private WatchTvFragment target;

  public WatchTvFragment_ViewBinding(WatchTvFragment target, View source) {
    this.target = target;

    // channelGrid is only shown or hidden, so it is kept as a plain View without a type check.
    target.channelGrid = Utils.findRequiredView(source, R.id.channel_grid, "field 'channelGrid'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.titleIndicator, "field 'titleIndicator'", UnderlinePageIndicator.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WatchTvFragment target = this.target;
    // Calling unbind twice throws; target is cleared first so every later call fails this check,
    // and the fragment's view fields are nulled so the old layout is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelGrid = null;
    target.viewPager = null;
    target.titleIndicator = null;
    target.tvLoadingText = null;
    target.loadingSpinner = null;
  }
}
