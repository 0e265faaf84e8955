/*
 * Supplies ready `PlaybackFragment` instances to the Dagger 1 object graph. `attach` resolves each
 * dependency's binding from the `Linker` by its string key. `getDependencies` reports the single
 * constructor dependency apart from the field dependencies. `get` builds the fragment with a
 * `KioskIdProvider` and then runs `injectMembers`, which fills the fields and finally hands the
 * object to `BaseFragment`'s member binding. The binding fields stay null until `attach` has run,
 * so `get` and `injectMembers` depend on it being called first.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

public final class PlaybackFragment$$InjectAdapter extends Binding<PlaybackFragment> {
  private Binding<EpgModel> epgModel;
  private Binding<EstManager> estManager;
  private Binding<MovieRentalTracker> movieRentalTracker;
  private Binding<WatchTVTracker> watchTVTracker;
  private Binding<KioskIdProvider> kioskIdProvider;
  private Binding<BaseFragment> supertype;

  public PlaybackFragment$$InjectAdapter() {
    // Registers under both the plain key and the `members/` key of `PlaybackFragment`, as a
    // non-singleton, so each `get` builds a new fragment.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment", false, PlaybackFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", PlaybackFragment.class, getClass().getClassLoader());
    epgModel = (Binding<EpgModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", PlaybackFragment.class, getClass().getClassLoader());
    movieRentalTracker = (Binding<MovieRentalTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", PlaybackFragment.class, getClass().getClassLoader());
    watchTVTracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", PlaybackFragment.class, getClass().getClassLoader());
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", PlaybackFragment.class, getClass().getClassLoader());
    // The `members/` key asks only for `BaseFragment`'s field injection, not for a way to
    // construct it, because the fragment itself is already built here.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", PlaybackFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the constructor bindings and the member-injection bindings of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only `kioskIdProvider` feeds the constructor, so it is the one entry in `getBindings`; the
    // rest are field or supertype injections.
    getBindings.add(kioskIdProvider);
    injectMembersBindings.add(epgModel);
    injectMembersBindings.add(movieRentalTracker);
    injectMembersBindings.add(watchTVTracker);
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a fully injected instance of {@code PlaybackFragment}.
   */
  @Override
  public PlaybackFragment get() {
    // The constructor takes the provider directly; the annotated fields are assigned afterwards by
    // `injectMembers`.
    PlaybackFragment result = new PlaybackFragment(kioskIdProvider.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(PlaybackFragment object) {
    object.epgModel = epgModel.get();
    object.movieRentalTracker = movieRentalTracker.get();
    object.watchTVTracker = watchTVTracker.get();
    object.estManager = estManager.get();
    // The supertype runs last, so `BaseFragment`'s own injected fields are set after this class's
    // four fields.
    supertype.injectMembers(object);
  }

}
