/*
 * Describes SpringStreamsModule to Dagger's runtime and registers a singleton SpringStreams
 * binding. Linking happens in two steps: attach asks the linker for a Context binding, and get
 * later passes that Context to provideSpringSensor.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.ixravan.mobile.SpringStreams;

import java.util.Set;

/**
 * Module adapter for {@link SpringStreamsModule}.
 */
public final class SpringStreamsModule$$ModuleAdapter extends ModuleAdapter<SpringStreamsModule> {
  private static final String[] INJECTS = { "members/de.ixravan.mobile.SpringStreams", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { AndroidModule.class, };

  public SpringStreamsModule$$ModuleAdapter() {
    super(SpringStreamsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public SpringStreamsModule newModule() {
    return new SpringStreamsModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SpringStreamsModule module) {
    map.contributeProvidesBinding("de.ixravan.mobile.SpringStreams", new ProvideSpringSensorProvidesAdapter(module));
  }

  /**
   * @see SpringStreamsModule#provideSpringSensor(android.content.Context)
   */
  public static final class ProvideSpringSensorProvidesAdapter extends ProvidesBinding<SpringStreams> {
    private final SpringStreamsModule module;
    
    
    /**
     * Set in attach; it stays null until the linker runs, so get must not be called before
     * linking.
     */
    private Binding<android.content.Context> context;
    
    public ProvideSpringSensorProvidesAdapter(SpringStreamsModule module) {
      super("de.ixravan.mobile.SpringStreams", true, "no.fenroro.tvoveralt.businessLogic.application.SpringStreamsModule", "provideSpringSensor");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
        // The requesting module class is passed so the linker can say where the dependency came
        // from if it cannot be satisfied.
        context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", SpringStreamsModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reporting context here lets the graph check that Context is bound when it validates
        // dependencies.
        getBindings.add(context);
    }

    @Override
    public SpringStreams get() {
      // Each call asks the module again; one instance is reused only because of the singleton flag
      // set in the constructor.
      return module.provideSpringSensor(context.get());
    }
  }
}
