/*
 * Lets Dagger's object graph build and inject FenroroApplication. attach resolves the tracker
 * binding through the linker, getDependencies reports it as a member-injection dependency, and
 * injectMembers copies its current value into the application's field. attach must run before
 * injectMembers or get, because until then the field binding is null.
 */
package no.fenroro.tvoveralt;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.ScreenOrientationTracker;

/**
 * Dagger member-injection binding: it fills screenOrientationTracker on an FenroroApplication.
 */
public final class FenroroApplication$$InjectAdapter extends Binding<FenroroApplication> {
	private Binding<ScreenOrientationTracker> screenOrientationTracker;

	public FenroroApplication$$InjectAdapter() {
		// Passes the provide key, then the members key; false marks this binding as not a
		// singleton.
		super("no.fenroro.tvoveralt.FenroroApplication", "members/no.fenroro.tvoveralt.FenroroApplication", false, FenroroApplication.class);
	}

	@Override
	public final void attach(Linker linker) {
		// The cast is unchecked; FenroroApplication is named as the class requiring the binding.
		screenOrientationTracker = (Binding<ScreenOrientationTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.ScreenOrientationTracker", FenroroApplication.class, getClass().getClassLoader());
	}

	@Override
	public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(screenOrientationTracker);
	}

	@Override
	public final FenroroApplication get() {
		FenroroApplication result = new FenroroApplication();
		injectMembers(result);
		return result;
	}

	@Override
	public final void injectMembers(FenroroApplication object) {
		// The instance returned depends on the tracker binding's own scope.
		object.screenOrientationTracker = screenOrientationTracker.get();
	}
}
