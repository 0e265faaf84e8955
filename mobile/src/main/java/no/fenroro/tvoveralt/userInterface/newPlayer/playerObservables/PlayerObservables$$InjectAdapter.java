/*
 * Lets Dagger build PlayerObservables. attach() asks the linker for six dependency bindings by
 * type key, and getDependencies() reports them. get() then calls the constructor with five of
 * them, and injectMembers() sets the remaining tracker field. attach() has to run before get() or
 * injectMembers(), since every binding field is null until then.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo;

/**
 * Do not touch or modify !!!
 * This is an auto-generated class
 * All these changes will lost in time
 */
public final class PlayerObservables$$InjectAdapter extends Binding<PlayerObservables> {
  /**
   * All six are filled by attach(). The first five feed the constructor and the sixth feeds the
   * setupPlayerTracker field.
   */
  private Binding<Context> contextBinding;
  private Binding<IDeviceInfo> deviceInfoBinding;
  private Binding<ISessionManager> sessionManagerBinding;
  private Binding<KioskIdProvider> kioskIdProviderBinding;
  private Binding<MovieRentalTracker> movieRentalTrackerBinding;
  private Binding<SetupPlayerTracker> setupPlayerTrackerBinding;

  public PlayerObservables$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key. false marks
    // the binding as not a singleton, so each get() builds a new instance.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables", "members/no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables", false, PlayerObservables.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names PlayerObservables as the class that needs the binding and uses this
    // adapter's class loader to resolve it.
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", PlayerObservables.class, getClass().getClassLoader());
    deviceInfoBinding = (Binding<IDeviceInfo>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo", PlayerObservables.class, getClass().getClassLoader());
    sessionManagerBinding = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", PlayerObservables.class, getClass().getClassLoader());
    kioskIdProviderBinding = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", PlayerObservables.class, getClass().getClassLoader());
    movieRentalTrackerBinding = (Binding<MovieRentalTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", PlayerObservables.class, getClass().getClassLoader());
    setupPlayerTrackerBinding = (Binding<SetupPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", PlayerObservables.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contextBinding);
    getBindings.add(deviceInfoBinding);
    getBindings.add(sessionManagerBinding);
    getBindings.add(kioskIdProviderBinding);
    getBindings.add(movieRentalTrackerBinding);
    injectMembersBindings.add(setupPlayerTrackerBinding);
  }

  @Override
  public PlayerObservables get() {
    // The tracker is not a constructor argument, so setupPlayerTracker is still null while the
    // constructor runs; only the following injectMembers() call sets it.
    PlayerObservables result = new PlayerObservables(contextBinding.get(), deviceInfoBinding.get(), sessionManagerBinding.get(), kioskIdProviderBinding.get(), movieRentalTrackerBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayerObservables object) {
    object.setupPlayerTracker = setupPlayerTrackerBinding.get();
  }
}
