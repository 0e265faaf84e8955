/*
 * Builds VodPlayerController instances and fills their injected fields for the Dagger object
 * graph. attach runs first: it resolves, through the Linker, one binding for each of the six
 * injected fields and one for PlayerController's own members. getDependencies then reports all
 * seven as member-injection dependencies. get creates a controller with the no-argument
 * constructor and hands it to injectMembers. injectMembers sets each field from its binding's
 * get() and then delegates to the parent's binding.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.ResumePlaybackTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.VodErrorTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables;

/**
 * Injection adapter
 */
public final class VodPlayerController$$InjectAdapter extends Binding<VodPlayerController> {
    /**
     * Each field holds the binding for one injected field of VodPlayerController; all stay null
     * until attach has run, so get and injectMembers depend on attach being called first.
     */
    private Binding<PlayerObservables> playerObservables;
    private Binding<ExoPlayerVodWrapper> exoPlayerVodWrapper;
    private Binding<VodOSD> vodOSD;
    private Binding<SetupPlayerTracker> individualisationTracker;
    private Binding<ResumePlaybackTracker> resumePlaybackTracker;
    private Binding<VodErrorTracker> vodErrorTracker;
    /**
     * Binding for PlayerController's own injected members, so fields declared in the parent class
     * are filled as well.
     */
    private Binding<PlayerController> supertype;

    public VodPlayerController$$InjectAdapter() {
        // Registers under both the plain key and the members/ key for VodPlayerController; the
        // false flag marks it as not a singleton, so every get builds a new instance.
        super("no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController", false, VodPlayerController.class);
    }

    @Override
    public final void attach(Linker linker) {
        playerObservables = (Binding<PlayerObservables>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables", VodPlayerController.class, getClass().getClassLoader());
        exoPlayerVodWrapper = (Binding<ExoPlayerVodWrapper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper", VodPlayerController.class, getClass().getClassLoader());
        vodOSD = (Binding<VodOSD>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD", VodPlayerController.class, getClass().getClassLoader());
        individualisationTracker = (Binding<SetupPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", VodPlayerController.class, getClass().getClassLoader());
        resumePlaybackTracker = (Binding<ResumePlaybackTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.ResumePlaybackTracker", VodPlayerController.class, getClass().getClassLoader());
        vodErrorTracker = (Binding<VodErrorTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.VodErrorTracker", VodPlayerController.class, getClass().getClassLoader());
        // The members/ key asks for the parent's member-injection binding rather than for a
        // provider of a new PlayerController.
        supertype = (Binding<PlayerController>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.PlayerController", VodPlayerController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(playerObservables);
        injectMembersBindings.add(exoPlayerVodWrapper);
        injectMembersBindings.add(vodOSD);
        injectMembersBindings.add(individualisationTracker);
        injectMembersBindings.add(resumePlaybackTracker);
        injectMembersBindings.add(vodErrorTracker);
        injectMembersBindings.add(supertype);
    }

    @Override
    public final VodPlayerController get() {
        VodPlayerController result = new VodPlayerController();
        // The constructor itself also calls Injector.inject, so the fields are assigned there and
        // then assigned again here.
        injectMembers(result);
        return result;
    }

    @Override
    public final void injectMembers(VodPlayerController object) {
        object.playerObservables = playerObservables.get();
        object.exoPlayerVodWrapper = exoPlayerVodWrapper.get();
        object.vodOSD = vodOSD.get();
        object.individualisationTracker = individualisationTracker.get();
        object.resumePlaybackTracker = resumePlaybackTracker.get();
        object.vodErrorTracker = vodErrorTracker.get();
        // Parent fields are filled last, after this class's six fields.
        supertype.injectMembers(object);
    }

}
