/*
 * Dagger binding that builds NavigationTracker from a BaseTracker, which attach requests from the
 * linker by its class-name key.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NavigationTracker$$InjectAdapter extends Binding<NavigationTracker> {
  private Binding<BaseTracker> tracker;

  public NavigationTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.NavigationTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.NavigationTracker", false, NavigationTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", NavigationTracker.class, getClass().getClassLoader());
  }

  /**
   * Adding tracker to getBindings makes BaseTracker a required dependency, so graph validation
   * fails if nothing provides it.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final NavigationTracker get() {
    return new NavigationTracker(tracker.get());
  }
}
