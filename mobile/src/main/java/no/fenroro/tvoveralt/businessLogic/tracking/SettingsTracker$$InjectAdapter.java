/*
 * Dagger 1 binding that builds SettingsTracker by constructor injection. attach looks up the
 * BaseTracker binding, getDependencies reports it to the graph, and get builds the tracker from
 * it.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injections.
 */
public final class SettingsTracker$$InjectAdapter extends Binding<SettingsTracker> {
    private Binding<BaseTracker> tracker;

    public SettingsTracker$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.tracking.SettingsTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.SettingsTracker", false, SettingsTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        // attach must run before get, because tracker stays null until the Linker supplies the
        // BaseTracker binding here.
        tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", SettingsTracker.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(tracker);
    }

    @Override
    public SettingsTracker get() {
        // The false singleton flag passed to super means each call builds a new SettingsTracker
        // around the current BaseTracker.
        return new SettingsTracker(tracker.get());
    }
}
