package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

/**
 * A {@link dagger.internal.Binding Binding} implementation for
 * {@link no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment}.
 */
public final class TVChannelsFragment$$InjectAdapter extends Binding<TVChannelsFragment> {
  /**
   * supertype injects the fields declared on BaseFragment.
   */
  private Binding<WatchTVTracker> watchTVTracker;
  private Binding<BaseFragment> supertype;

  public TVChannelsFragment$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment", false, TVChannelsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked") // This is required to link the member dependencies
  @Override
  public void attach(Linker linker) {
    // Both bindings are resolved when the graph is linked. get and injectMembers rely on this
    // having run.
    watchTVTracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", TVChannelsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", TVChannelsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather all dependencies of the given {@code injectedSet}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member dependencies. The empty constructor needs nothing.
    injectMembersBindings.add(watchTVTracker);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<TVChannelsFragment>}.
   */
  @Override
  public TVChannelsFragment get() {
    // Construction is followed by field injection.
    TVChannelsFragment result = new TVChannelsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(TVChannelsFragment object) {
    // This class's field is set first, then BaseFragment's fields.
    object.watchTVTracker = watchTVTracker.get();
    supertype.injectMembers(object);
  }

}
