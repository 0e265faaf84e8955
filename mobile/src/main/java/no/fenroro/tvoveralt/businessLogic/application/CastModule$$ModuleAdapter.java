/*
 * Registers CastModule with Dagger's runtime and adds its one provider, so a request for
 * ChromeCastManager reaches CastModule.provideChromeCastManager. The adapter creates the module,
 * adds a binding keyed by the class name, and that binding calls the module when its value is
 * needed.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager;

/**
 * Module adapter for {@link CastModule}.
 */
public final class CastModule$$ModuleAdapter extends ModuleAdapter<CastModule> {
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ChromeCastPlayer", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CastModule$$ModuleAdapter() {
    // The flags mirror the annotation: no overrides, complete set to false and library set to
    // true.
    super(CastModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public CastModule newModule() {
    return new CastModule();
  }

  @Override
  public void getBindings(BindingsGroup map, CastModule module) {
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager", new ProvideChromeCastManagerProvidesAdapter(module));
  }

  /**
   * @see CastModule#provideChromeCastManager()
   */
  public static final class ProvideChromeCastManagerProvidesAdapter extends ProvidesBinding<ChromeCastManager> {
    private final CastModule module;

    public ProvideChromeCastManagerProvidesAdapter(CastModule module) {
      // The true marks the binding as a singleton, matching @Singleton on the provider method.
      super("no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager", true, "no.fenroro.tvoveralt.businessLogic.application.CastModule", "provideChromeCastManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ChromeCastManager get() {
      return module.provideChromeCastManager();
    }
  }
}
