/*
 * Builds LivePlayerController instances for the dependency graph. attach looks up one binding per
 * dependency by its key, and getDependencies reports those bindings to the linker. get constructs
 * the controller from the LiveOSD binding and then fills its injected fields. attach must run
 * before get or injectMembers, because both read the bindings it stores. The parent class's
 * members are injected last, through the supertype binding.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixravan.mobile.SpringStreams;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables;

public final class LivePlayerController$$InjectAdapter extends Binding<LivePlayerController> {
  private Binding<LiveOSD> parameter_liveOSD;
  private Binding<PlayerObservables> field_playerObservables;
  private Binding<ExoPlayerTVWrapper> field_exoPlayerWrapper;
  private Binding<ChromeCastPlayer> field_chromecastPlayer;
  private Binding<SetTopBoxManager> field_setTopBoxManager;
  private Binding<SpringStreams> field_tnsTrackingSensor;
  private Binding<EpgModel> field_epgModel;
  private Binding<WatchTVTracker> field_watchTvTracker;
  private Binding<PlayerController> supertype;

  /**
   * The two strings are the provide key and the members key. The false flag makes this binding not
   * a singleton, so every get() call builds a new controller.
   */
  public LivePlayerController$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController", false, LivePlayerController.class);
  }

  @Override
  public void attach(Linker linker) {
    // LiveOSD is the only constructor argument and the rest are field bindings. Each request names
    // LivePlayerController as the class that needs the binding.
    parameter_liveOSD = (Binding<LiveOSD>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD", LivePlayerController.class, getClass().getClassLoader());
    field_playerObservables = (Binding<PlayerObservables>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables", LivePlayerController.class, getClass().getClassLoader());
    field_exoPlayerWrapper = (Binding<ExoPlayerTVWrapper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerTVWrapper", LivePlayerController.class, getClass().getClassLoader());
    field_chromecastPlayer = (Binding<ChromeCastPlayer>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ChromeCastPlayer", LivePlayerController.class, getClass().getClassLoader());
    field_setTopBoxManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", LivePlayerController.class, getClass().getClassLoader());
    field_tnsTrackingSensor = (Binding<SpringStreams>) linker.requestBinding("de.ixravan.mobile.SpringStreams", LivePlayerController.class, getClass().getClassLoader());
    field_epgModel = (Binding<EpgModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", LivePlayerController.class, getClass().getClassLoader());
    field_watchTvTracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", LivePlayerController.class, getClass().getClassLoader());
    // The members/ prefix asks for the binding that injects PlayerController's own fields rather
    // than one that provides an instance. This lets injectMembers below hand the same object up to
    // the parent class.
    supertype = (Binding<PlayerController>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.PlayerController", LivePlayerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor argument is needed to create an instance. The field and supertype
    // bindings are needed only to inject members, so they go into the second set.
    getBindings.add(parameter_liveOSD);
    injectMembersBindings.add(field_playerObservables);
    injectMembersBindings.add(field_exoPlayerWrapper);
    injectMembersBindings.add(field_chromecastPlayer);
    injectMembersBindings.add(field_setTopBoxManager);
    injectMembersBindings.add(field_tnsTrackingSensor);
    injectMembersBindings.add(field_epgModel);
    injectMembersBindings.add(field_watchTvTracker);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LivePlayerController get() {
    // The controller's constructor runs before any field here is set. That is why the constructor
    // calls Injector.inject on itself before it uses setTopBoxManager.
    LivePlayerController result = new LivePlayerController(parameter_liveOSD.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LivePlayerController object) {
    object.playerObservables = field_playerObservables.get();
    object.exoPlayerWrapper = field_exoPlayerWrapper.get();
    object.chromecastPlayer = field_chromecastPlayer.get();
    object.setTopBoxManager = field_setTopBoxManager.get();
    object.tnsTrackingSensor = field_tnsTrackingSensor.get();
    object.epgModel = field_epgModel.get();
    object.watchTvTracker = field_watchTvTracker.get();
    // This runs after this class's fields are set, so the parent class's injected members are
    // filled last on the same object.
    supertype.injectMembers(object);
  }
}
