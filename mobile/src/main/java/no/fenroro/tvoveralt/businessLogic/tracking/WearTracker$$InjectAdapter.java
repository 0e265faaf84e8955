/*
 * Dagger 1 binding that constructs WearTracker. attach obtains the BaseTracker binding,
 * getDependencies exposes it to the graph, and get supplies its value to the constructor.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injections.
 */
public final class WearTracker$$InjectAdapter extends Binding<WearTracker> {
    private Binding<BaseTracker> tracker;

    public WearTracker$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.tracking.WearTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.WearTracker", false, WearTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        // The tracker binding stays null until the Linker resolves it here.
        tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", WearTracker.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(tracker);
    }

    @Override
    public WearTracker get() {
        // The false flag given to super means no singleton, so each call constructs another
        // WearTracker.
        return new WearTracker(tracker.get());
    }
}
