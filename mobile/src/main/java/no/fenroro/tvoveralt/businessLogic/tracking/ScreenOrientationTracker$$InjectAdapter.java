/*
 * Dagger binding that links the BaseTracker binding in attach and builds ScreenOrientationTracker
 * instances from it in get.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScreenOrientationTracker$$InjectAdapter extends Binding<ScreenOrientationTracker> {
  private Binding<BaseTracker> tracker;

  public ScreenOrientationTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.ScreenOrientationTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.ScreenOrientationTracker", false, ScreenOrientationTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    // The cast is needed because requestBinding returns an untyped Binding. The key must match the
    // name under which BaseTracker is provided, or linking fails.
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", ScreenOrientationTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final ScreenOrientationTracker get() {
    // Each call builds a new ScreenOrientationTracker, though its two events are static and shared
    // by all instances.
    return new ScreenOrientationTracker(tracker.get());
  }
}
