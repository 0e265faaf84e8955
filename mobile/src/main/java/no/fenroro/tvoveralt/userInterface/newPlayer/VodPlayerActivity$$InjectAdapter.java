package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;

/**
 * A class used by the dependency injection framework.
 *
 */
public final class VodPlayerActivity$$InjectAdapter 
extends Binding<VodPlayerActivity> {
	private Binding<VodOfflinePlayerController> vodOfflinePlayerController;
	private Binding<VodPlayerController> vodNormalPlayerController;
	private Binding<MovieRentalTracker> movieRentalTracker;
	private Binding<SetupPlayerTracker> setupPlayerTracker;
	private Binding<BaseFragmentActivity> supertype;

	/**
	 * Creates a new VodPlayerActivity$$InjectAdapter.
	 */
	public VodPlayerActivity$$InjectAdapter() {
		// Provide key, members key, and false, so no singleton is created.
		super("no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity", false, VodPlayerActivity.class);
	}

	/**
	 * Requests the bindings of the injected members from the linker.
	 *
	 * @param linker the linker that resolves the bindings
	 */
	@Override
	public void attach(Linker linker) {
		vodOfflinePlayerController = (Binding<VodOfflinePlayerController>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.VodOfflinePlayerController", VodPlayerActivity.class, getClass().getClassLoader());
		vodNormalPlayerController = (Binding<VodPlayerController>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController", VodPlayerActivity.class, getClass().getClassLoader());
		movieRentalTracker = (Binding<MovieRentalTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", VodPlayerActivity.class, getClass().getClassLoader());
		setupPlayerTracker = (Binding<SetupPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", VodPlayerActivity.class, getClass().getClassLoader());
		// The supertype is requested by its members key, so only field injection is looked up for
		// BaseFragmentActivity.
		supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity", VodPlayerActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Adds the dependencies of this class to the given sets.
	 *
	 * @param getBindings database of bindings that can be linked
	 * @param injectMembersBindings database of injected members that can be linked
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All five bindings are members-injection dependencies. None is needed to construct the
		// activity.
		injectMembersBindings.add(vodOfflinePlayerController);
		injectMembersBindings.add(vodNormalPlayerController);
		injectMembersBindings.add(movieRentalTracker);
		injectMembersBindings.add(setupPlayerTracker);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Creates a new VodPlayerActivity and injects its members.
	 *
	 * @return a new VodPlayerActivity conforming to this binding's contract.
	 */
	@Override
 	public VodPlayerActivity get() {
		// Builds an instance directly. The system-created activity is injected through
		// injectMembers instead.
		VodPlayerActivity result = new VodPlayerActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the given instance.
	 *
	 * @param object The object whose members should be injected.
	 */
	@Override
	public void injectMembers(VodPlayerActivity object) {
		// The fields are package-private so this adapter, in the same package, can assign them.
		object.vodOfflinePlayerController = vodOfflinePlayerController.get();
		object.vodNormalPlayerController = vodNormalPlayerController.get();
		object.movieRentalTracker = movieRentalTracker.get();
		object.setupPlayerTracker = setupPlayerTracker.get();
		// Superclass members are injected after this class's own fields.
		supertype.injectMembers(object);
	}
}
