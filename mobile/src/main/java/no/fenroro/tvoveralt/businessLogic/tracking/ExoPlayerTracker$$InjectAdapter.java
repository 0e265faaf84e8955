/*
 * Dagger binding that supplies ExoPlayerTracker instances by linking the BaseTracker binding in
 * attach and invoking the injected constructor in get.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ExoPlayerTracker$$InjectAdapter extends Binding<ExoPlayerTracker> {
  private Binding<BaseTracker> tracker;

  public ExoPlayerTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker", false, ExoPlayerTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    // The key is BaseTracker's fully qualified name, and ExoPlayerTracker is recorded as the class
    // requiring it, so a missing binding is reported against this class.
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", ExoPlayerTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final ExoPlayerTracker get() {
    return new ExoPlayerTracker(tracker.get());
  }
}
