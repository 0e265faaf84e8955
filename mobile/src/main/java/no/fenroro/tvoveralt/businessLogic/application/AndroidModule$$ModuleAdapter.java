/*
 * Exposes AndroidModule's two provider methods, for the application Context and a LayoutInflater,
 * to Dagger 1's runtime object graph. getBindings registers one ProvidesBinding per method, keyed
 * by the provided type's fully qualified name. Before any get(), the linker calls attach, where
 * the inflater binding looks up the Context binding. get() then calls the module method with that
 * Context, so the inflater always uses whatever the Context key supplies.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AndroidModule$$ModuleAdapter() {
    // The flags match the module annotation: no overrides, complete false so bindings may come
    // from other modules, and library true so unused bindings are not reported.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public AndroidModule newModule() {
    return new AndroidModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AndroidModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
  }

  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // The true flag makes this a singleton binding, matching @Singleton, so one Context is
      // returned for the graph's lifetime.
      super("android.content.Context", true, "no.fenroro.tvoveralt.businessLogic.application.AndroidModule", "provideAppContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideAppContext();
    }
  }

  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      super("android.view.LayoutInflater", false, "no.fenroro.tvoveralt.businessLogic.application.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This must run before get(); until then context is still null.
      context = (Binding<Context>)linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public LayoutInflater get() {
      return module.provideLayoutInflater(context.get());
    }
  }
}
