/*
 * Describes EstModule to Dagger's runtime: it names MyContentFragment and WebAppJavascriptBridge
 * as members-injection targets and adds no provider bindings.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link EstModule}.
 */
public final class EstModule$$ModuleAdapter extends ModuleAdapter<EstModule> {
  /**
   * The members/ prefix marks keys for injecting fields into existing objects rather than
   * providing new ones.
   */
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.userInterface.fragments.MyContentFragment", "members/no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EstModule$$ModuleAdapter() {
    super(EstModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public EstModule newModule() {
    return new EstModule();
  }
}
