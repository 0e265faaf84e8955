/*
 * Dagger binding that creates a new DownloadTracker on each get, passing the BaseTracker instance
 * supplied by the binding that attach requested from the linker.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DownloadTracker$$InjectAdapter extends Binding<DownloadTracker> {
  private Binding<BaseTracker> tracker;

  public DownloadTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.DownloadTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.DownloadTracker", false, DownloadTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", DownloadTracker.class, getClass().getClassLoader());
  }

  /**
   * Listing tracker in getBindings lets the linker check that a BaseTracker binding exists before
   * any DownloadTracker is built.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final DownloadTracker get() {
    return new DownloadTracker(tracker.get());
  }
}
