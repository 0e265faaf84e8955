/*
 * Exposes FenroroApiModule to Dagger 1's runtime graph. getBindings registers six ProvidesBinding
 * adapters, each keyed by the provided type's fully qualified name and forwarding get() to one
 * module method. Only the RequestQueue adapter has a dependency. The linker calls its attach to
 * look up the Context binding, which this module does not supply, and its get() passes that
 * Context on. The constructor also declares which classes may be members-injected and that
 * AuthenticatedRequest gets static injection.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;

public final class FenroroApiModule$$ModuleAdapter extends ModuleAdapter<FenroroApiModule> {
  /**
   * Keys with the members/ prefix name field injection for these four classes, and they mirror the
   * injects list of the module annotation.
   */
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory", "members/com.android.volley.RequestQueue", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder", "members/no.fenroro.tvoveralt.businessLogic.FenroroAPI", };
  /**
   * Static fields of AuthenticatedRequest are filled only when the graph's static injection is
   * run.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest.class, };
  private static final Class<?>[] INCLUDES = { };

  public FenroroApiModule$$ModuleAdapter() {
    // The arguments are: no overrides, complete false because Context comes from another module,
    // and library true so unused bindings raise no error.
    super(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule newModule() {
    return new no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
    // The keys are plain type names with no qualifier, so any unqualified request for these types
    // resolves to these adapters.
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", new GetKioskIdProviderProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider", new GetFenroroBaseUrlProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.android.volley.RequestQueue", new GetRequestQueueProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new GetGsonProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder", new ProvideVodUrlBuilderProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.FenroroAPI", new ProvideFenroroAPIProvidesAdapter(module));
  }

  public static final class GetKioskIdProviderProvidesAdapter extends ProvidesBinding<no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;

    public GetKioskIdProviderProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      // This is not a singleton, so each request calls getKioskIdProvider and gets a new provider
      // object.
      super("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", false, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "getKioskIdProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider get() {
      // Returns a new anonymous provider on each call; the kiosk id itself is read later, inside
      // that provider.
      return module.getKioskIdProvider();
    }
  }

  public static final class GetFenroroBaseUrlProviderProvidesAdapter extends ProvidesBinding<no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;

    public GetFenroroBaseUrlProviderProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      super("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider", false, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "getFenroroBaseUrlProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider get() {
      return module.getFenroroBaseUrlProvider();
    }
  }

  public static final class GetRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;
    private Binding<Context> context;

    public GetRequestQueueProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      // The singleton flag is set, matching @Singleton, so getRequestQueue runs once and every
      // dependent shares one queue.
      super("com.android.volley.RequestQueue", true, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "getRequestQueue");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // AndroidModule binds this key, so both modules must be in the same graph for this lookup to
      // succeed.
      context = (Binding<Context>)linker.requestBinding("android.content.Context", no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets Dagger check the dependency graph and link it in order.
      getBindings.add(context);
    }

    @Override
    public RequestQueue get() {
      // context.get() returns AndroidModule's singleton application Context.
      return module.getRequestQueue(context.get());
    }
  }

  public static final class GetGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;

    public GetGsonProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      // This is not a singleton, so each request builds a new Gson with the Duration adapter
      // registered.
      super("com.google.gson.Gson", false, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "getGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.getGson();
    }
  }

  public static final class ProvideVodUrlBuilderProvidesAdapter extends ProvidesBinding<VodUrlBuilder> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;

    public ProvideVodUrlBuilderProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      // This is not a singleton, so each request reads the configured VOD base URL again and makes
      // a new VodUrlBuilder.
      super("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder", false, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "provideVodUrlBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public VodUrlBuilder get() {
      return module.provideVodUrlBuilder();
    }
  }

  public static final class ProvideFenroroAPIProvidesAdapter extends ProvidesBinding<FenroroAPI> {
    private final no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module;

    public ProvideFenroroAPIProvidesAdapter(no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule module) {
      // There is no singleton flag here, so each request calls the module method, which returns
      // the application's FenroroAPI object.
      super("no.fenroro.tvoveralt.businessLogic.FenroroAPI", false, "no.fenroro.tvoveralt.businessLogic.application.FenroroApiModule", "provideFenroroAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FenroroAPI get() {
      return module.provideFenroroAPI();
    }
  }
}
