/*
 * Describes WearModule to the injection library: it may inject WearHandlerService's members and
 * has no static injections or included modules, and newModule creates a fresh module instance.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import dagger.internal.ModuleAdapter;

public final class WearModule$$ModuleAdapter extends ModuleAdapter<WearModule> {
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.businessLogic.wear.WearHandlerService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public WearModule$$ModuleAdapter() {
    // false, false and true are the overrides, complete and library flags, matching WearModule's
    // annotation of complete = false and library = true.
    super(WearModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public WearModule newModule() {
    return new WearModule();
  }
}
