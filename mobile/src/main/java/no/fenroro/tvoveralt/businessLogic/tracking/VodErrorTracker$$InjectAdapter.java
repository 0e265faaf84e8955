/*
 * Dagger 1 binding for VodErrorTracker. attach resolves the BaseTracker dependency through the
 * Linker, getDependencies lists it for graph validation, and get constructs the tracker.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injections.
 */
public final class VodErrorTracker$$InjectAdapter extends Binding<VodErrorTracker> {
    private Binding<BaseTracker> tracker;

    public VodErrorTracker$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.tracking.VodErrorTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.VodErrorTracker", false, VodErrorTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        // Until attach runs, tracker is null and get cannot build an instance.
        tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", VodErrorTracker.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(tracker);
    }

    @Override
    public VodErrorTracker get() {
        // The false flag passed to super marks this binding as unscoped, so each get returns a new
        // VodErrorTracker.
        return new VodErrorTracker(tracker.get());
    }
}
