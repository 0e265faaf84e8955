/*
 * Dagger binding that resolves BaseTracker through the linker and constructs a MovieRentalTracker
 * around it whenever get is called.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MovieRentalTracker$$InjectAdapter extends Binding<MovieRentalTracker> {
  private Binding<BaseTracker> tracker;

  /**
   * The provide key and the members key are both derived from MovieRentalTracker's fully qualified
   * name. The false flag keeps the binding from caching instances.
   */
  public MovieRentalTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", false, MovieRentalTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", MovieRentalTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final MovieRentalTracker get() {
    // tracker.get() resolves BaseTracker through its own binding each time a MovieRentalTracker is
    // made.
    return new MovieRentalTracker(tracker.get());
  }
}
