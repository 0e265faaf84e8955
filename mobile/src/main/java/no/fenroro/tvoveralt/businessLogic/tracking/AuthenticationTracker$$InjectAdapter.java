/*
 * Dagger binding that builds AuthenticationTracker: attach looks up the BaseTracker binding by its
 * key, getDependencies reports it for graph checks, and get calls the constructor with a resolved
 * BaseTracker.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AuthenticationTracker$$InjectAdapter extends Binding<AuthenticationTracker> {
  private Binding<BaseTracker> tracker;

  public AuthenticationTracker$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get returns a new
    // AuthenticationTracker.
    super("no.fenroro.tvoveralt.businessLogic.tracking.AuthenticationTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.AuthenticationTracker", false, AuthenticationTracker.class);
  }

  @Override
  public final void attach(Linker linker) {
    tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", AuthenticationTracker.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tracker);
  }

  @Override
  public final AuthenticationTracker get() {
    return new AuthenticationTracker(tracker.get());
  }
}
