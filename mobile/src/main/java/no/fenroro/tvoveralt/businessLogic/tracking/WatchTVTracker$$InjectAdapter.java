/*
 * Dagger 1 binding for WatchTVTracker. Its single BaseTracker dependency is requested in attach,
 * reported in getDependencies and unwrapped in get.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injections.
 */
public final class WatchTVTracker$$InjectAdapter extends Binding<WatchTVTracker> {
    private Binding<BaseTracker> tracker;

    public WatchTVTracker$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", "members/no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", false, WatchTVTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        // The requested key is the BaseTracker type name that UsageTrackingModule's adapter
        // contributes.
        tracker = (Binding<BaseTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", WatchTVTracker.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(tracker);
    }

    @Override
    public WatchTVTracker get() {
        // Unscoped binding, because super received false, so a new WatchTVTracker is made per
        // request.
        return new WatchTVTracker(tracker.get());
    }
}
