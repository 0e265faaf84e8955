/*
 * Dagger binding that builds LiveOSD and fills its seven @Inject fields. attach asks the Linker
 * for one binding per field type, keyed by the fully qualified class name. getDependencies reports
 * those bindings so the graph can be linked, get constructs a new LiveOSD and hands it to
 * injectMembers, and injectMembers copies each dependency's get() result into the matching field.
 * attach has to run before get or injectMembers, because the binding fields stay null until then.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment;

/**
 * The generated code for Dependency Injection for LiveOSD 
 *
 */
public final class LiveOSD$$InjectAdapter extends Binding<LiveOSD>
{
  /**
   * One binding per injected LiveOSD field, each null until attach fills it.
   */
  private Binding<PlaybackFragment> playbackFragment;
  private Binding<ElectronicProgramGuideFragment> electronicProgramGuideFragment;
  private Binding<TVChannelsFragment> tvChannelsFragment;
  private Binding<SystemUi> systemUi;
  private Binding<ChannelController> channelController;
  private Binding<EpgModel> epgModel;
  private Binding<WatchTVTracker> tracker;

  public LiveOSD$$InjectAdapter()
  {
    // The arguments are the provide key, the members-injection key, singleton set to false so each
    // get() builds a new LiveOSD, and LiveOSD.class as the requiring class.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD",
        "members/no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD",
        false, LiveOSD.class);
  }

  @Override
  public void attach(Linker linker)
  {
    // Each key is the dependency's fully qualified class name. The unchecked cast relies on the
    // Linker returning a binding of that type, loaded through this class's class loader.
    playbackFragment =
        (Binding<PlaybackFragment>)linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment",
            LiveOSD.class, getClass().getClassLoader());
    electronicProgramGuideFragment =
        (Binding<ElectronicProgramGuideFragment>)linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment",
            LiveOSD.class, getClass().getClassLoader());
    tvChannelsFragment =
        (Binding<TVChannelsFragment>)linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment",
            LiveOSD.class, getClass().getClassLoader());
    systemUi =
        (Binding<SystemUi>)linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi",
            LiveOSD.class, getClass().getClassLoader());
    channelController =
        (Binding<ChannelController>)linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ChannelController",
            LiveOSD.class, getClass().getClassLoader());
    epgModel =
        (Binding<EpgModel>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel",
            LiveOSD.class, getClass().getClassLoader());
    tracker =
        (Binding<WatchTVTracker>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker",
            LiveOSD.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // All seven go into the members-injection set and none into getBindings, because the LiveOSD
    // constructor takes no arguments.
    injectMembersBindings.add(playbackFragment);
    injectMembersBindings.add(electronicProgramGuideFragment);
    injectMembersBindings.add(tvChannelsFragment);
    injectMembersBindings.add(systemUi);
    injectMembersBindings.add(channelController);
    injectMembersBindings.add(epgModel);
    injectMembersBindings.add(tracker);
  }

  @Override
  public LiveOSD get()
  {
    LiveOSD result = new LiveOSD();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LiveOSD object)
  {
    // These assignments write LiveOSD's package-private fields directly, so this class must stay
    // in LiveOSD's package.
    object.playbackFragment = playbackFragment.get();
    object.electronicProgramGuideFragment = electronicProgramGuideFragment.get();
    object.tvChannelsFragment = tvChannelsFragment.get();
    object.systemUi = systemUi.get();
    object.channelController = channelController.get();
    object.epgModel = epgModel.get();
    object.tracker = tracker.get();
  }
}
