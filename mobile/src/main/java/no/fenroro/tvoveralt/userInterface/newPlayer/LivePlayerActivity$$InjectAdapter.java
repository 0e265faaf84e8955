/*
 * Dagger 1 binding that builds a LivePlayerActivity and fills its @Inject fields. The linker first
 * calls attach, which resolves one binding per injected field plus the members binding of
 * BaseFragmentActivity. getDependencies then reports all of them as members-injection
 * dependencies. get creates the activity with its no-arg constructor and hands it to
 * injectMembers, which assigns the four fields and then lets the supertype binding inject the base
 * class's own members.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity;
import no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

public final class LivePlayerActivity$$InjectAdapter extends Binding<LivePlayerActivity> {
    private Binding<LivePlayerController> livePlayerController;
    private Binding<WatchTVTracker> watchTVTracker;
    private Binding<SetupPlayerTracker> setupPlayerTracker;
    private Binding<ChromeCastManager> chromeCastManager;
    private Binding<BaseFragmentActivity> supertype;

    public LivePlayerActivity$$InjectAdapter() {
        // The first key lets the activity be requested as a whole, and the "members/" key lets an
        // existing instance have its fields injected. false marks it as not a singleton, so each
        // get() returns a new activity.
        super("no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity", "members/no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity", false, LivePlayerActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // attach must run before get or injectMembers; until then these Binding fields are null.
        livePlayerController = (Binding<LivePlayerController>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController", LivePlayerActivity.class, getClass().getClassLoader());
        watchTVTracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", LivePlayerActivity.class, getClass().getClassLoader());
        setupPlayerTracker = (Binding<SetupPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", LivePlayerActivity.class, getClass().getClassLoader());
        chromeCastManager = (Binding<ChromeCastManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager", LivePlayerActivity.class, getClass().getClassLoader());
        // Requested under the members key because only BaseFragmentActivity's fields are injected
        // through it, never a new instance.
        supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity", LivePlayerActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(livePlayerController);
        injectMembersBindings.add(watchTVTracker);
        injectMembersBindings.add(setupPlayerTracker);
        injectMembersBindings.add(chromeCastManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LivePlayerActivity get() {
        LivePlayerActivity result = new LivePlayerActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LivePlayerActivity object) {
        object.livePlayerController = livePlayerController.get();
        object.watchTVTracker = watchTVTracker.get();
        object.setupPlayerTracker = setupPlayerTracker.get();
        object.chromeCastManager = chromeCastManager.get();
        // Runs after the subclass fields are set; without it BaseFragmentActivity's own @Inject
        // members would stay unset.
        supertype.injectMembers(object);
    }
}
