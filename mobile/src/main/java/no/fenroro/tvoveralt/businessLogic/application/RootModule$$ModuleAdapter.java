/*
 * Describes RootModule to Dagger's runtime as the module that pulls in six others through
 * INCLUDES.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link RootModule}.
 */
public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { MainModule.class, AndroidModule.class, FenroroApiModule.class, ParentalGuidanceModule.class, CastModule.class, SpringStreamsModule.class, };

  public RootModule$$ModuleAdapter() {
    // Unlike the included modules, this one is complete and not a library, so its whole binding
    // set is expected to resolve.
    super(RootModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public RootModule newModule() {
    return new RootModule();
  }
}
