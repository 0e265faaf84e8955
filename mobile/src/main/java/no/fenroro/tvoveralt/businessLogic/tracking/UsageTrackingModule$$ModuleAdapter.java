/*
 * Dagger 1 module adapter for UsageTrackingModule. The graph calls newModule for an instance and
 * getBindings to register two provider bindings keyed by type name. Tracker is built from a
 * Context supplied elsewhere in the graph. BaseTracker is then built from that Tracker, so a
 * request for BaseTracker resolves Context, then Tracker, then the wrapper. Each nested adapter
 * links its single dependency in attach, declares it in getDependencies, and calls the matching
 * module method in get.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for UsageTrackingModule.
 */
public final class UsageTrackingModule$$ModuleAdapter extends ModuleAdapter<UsageTrackingModule> {
  /**
   * Members key for AuthenticationTracker, matching the module's injects list, so the graph can
   * inject that class.
   */
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.businessLogic.tracking.AuthenticationTracker", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UsageTrackingModule$$ModuleAdapter() {
    // The flags mirror @Module: overrides false, complete false (Context must come from another
    // module), library true.
    super(UsageTrackingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public UsageTrackingModule newModule() {
    return new UsageTrackingModule();
  }

  @Override public void getBindings(BindingsGroup map, UsageTrackingModule module) {
    // The string keys must equal the fully qualified type names that adapters such as
    // SettingsTracker$$InjectAdapter pass to requestBinding, or the lookup fails.
    map.contributeProvidesBinding("com.google.analytics.tracking.android.Tracker", new ProvideTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", new GetTrackerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link UsageTrackingModule#provideTracker}.
   * Can be used to inject values of type {@link Tracker}.
   */
  public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<Tracker> {
    private Binding<Context> context;

    private final UsageTrackingModule module;

    public ProvideTrackerProvidesAdapter(UsageTrackingModule module) {
      super("com.google.analytics.tracking.android.Tracker", false, "no.fenroro.tvoveralt.businessLogic.tracking.UsageTrackingModule", "provideTracker");
      this.module = module;
      // Library bindings are not reported as unused when nothing in the graph requests them.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", UsageTrackingModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Tracker get() {
      // No caching here, so each get calls provideTracker again with the linked Context.
      return module.provideTracker(context.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link UsageTrackingModule#getTracker}.
   * Can be used to inject values of type {@link BaseTracker}.
   */
  public static final class GetTrackerProvidesAdapter extends ProvidesBinding<BaseTracker> {
    private Binding<Tracker> tracker;

    private final UsageTrackingModule module;

    public GetTrackerProvidesAdapter(UsageTrackingModule module) {
      super("no.fenroro.tvoveralt.businessLogic.tracking.BaseTracker", false, "no.fenroro.tvoveralt.businessLogic.tracking.UsageTrackingModule", "getTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the Tracker binding contributed alongside it in getBindings.
      tracker = (Binding<Tracker>) linker.requestBinding("com.google.analytics.tracking.android.Tracker", UsageTrackingModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(tracker);
    }

    @Override public BaseTracker get() {
      // Chains the two providers: tracker.get() runs provideTracker, and its result is wrapped by
      // getTracker.
      return module.getTracker(tracker.get());
    }
  }
}
