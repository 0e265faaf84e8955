/*
 * Dagger binding for ChromecastTracker whose only dependency is BaseTracker, looked up by its
 * fully qualified name in attach.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ChromecastTracker$$InjectAdapter extends Binding<ChromecastTracker> {
  private Binding<BaseTracker> tracker;

  public ChromecastTracker$$InjectAdapter() {
    // The third argument, false, means not a singleton: each get builds a new ChromecastTracker.
    super("no.fenroro.tvoveralt.businessLogic.tracking.ChromecastTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.ChromecastTracker", false, ChromecastTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", ChromecastTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  /**
   * attach must run before get, because tracker stays null until then and get would throw
   * NullPointerException.
   */
  @Override
  public final ChromecastTracker get() {
    return new ChromecastTracker(tracker.get());
  }
}
