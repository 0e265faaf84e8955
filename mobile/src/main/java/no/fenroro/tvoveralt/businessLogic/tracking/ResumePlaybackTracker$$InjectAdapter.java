/*
 * Dagger binding for ResumePlaybackTracker that depends only on BaseTracker and returns a freshly
 * constructed tracker from each get call.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ResumePlaybackTracker$$InjectAdapter extends Binding<ResumePlaybackTracker> {
  private Binding<BaseTracker> tracker;

  /**
   * Passing false as the singleton flag leaves instance reuse to the caller, and get never caches.
   */
  public ResumePlaybackTracker$$InjectAdapter() {
    super("no.fenroro.tvoveralt.businessLogic.tracking.ResumePlaybackTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.ResumePlaybackTracker", false, ResumePlaybackTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", ResumePlaybackTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final ResumePlaybackTracker get() {
    // Depends on attach having filled tracker first. Otherwise this call throws
    // NullPointerException.
    return new ResumePlaybackTracker(tracker.get());
  }
}
