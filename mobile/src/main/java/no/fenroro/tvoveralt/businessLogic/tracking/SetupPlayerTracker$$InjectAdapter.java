/*
 * Dagger 1 binding that creates SetupPlayerTracker with the BaseTracker resolved from the object
 * graph. attach fetches that binding, getDependencies declares it, and get passes its value into
 * the constructor.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injections.
 */
public final class SetupPlayerTracker$$InjectAdapter extends Binding<SetupPlayerTracker> {
    private Binding<BaseTracker> tracker;

    public SetupPlayerTracker$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker", false, SetupPlayerTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        // The tracker field is filled only here, so get would fail if called before linking.
        tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", SetupPlayerTracker.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(tracker);
    }

    @Override
    public SetupPlayerTracker get() {
        // Not a singleton (false in super), so every request yields a fresh instance.
        return new SetupPlayerTracker(tracker.get());
    }
}
