/*
 * Dagger binding for GoogleAnalyticsTracker. attach resolves the Google Analytics Tracker by its
 * class-name key, getDependencies lists it as a dependency, and get passes it to the constructor.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import com.google.analytics.tracking.android.Tracker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GoogleAnalyticsTracker$$InjectAdapter extends Binding<GoogleAnalyticsTracker> {
  private Binding<Tracker> tracker;

  public GoogleAnalyticsTracker$$InjectAdapter() {
    // The false singleton flag means every get creates a new GoogleAnalyticsTracker; whether the
    // wrapped Tracker is shared depends on that Tracker's own binding.
    super("no.fenroro.tvoveralt.businessLogic.tracking.GoogleAnalyticsTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.GoogleAnalyticsTracker", false, GoogleAnalyticsTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<Tracker>) linker.requestBinding("com.google.analytics.tracking.android.Tracker", GoogleAnalyticsTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final GoogleAnalyticsTracker get() {
    return new GoogleAnalyticsTracker(tracker.get());
  }
}
