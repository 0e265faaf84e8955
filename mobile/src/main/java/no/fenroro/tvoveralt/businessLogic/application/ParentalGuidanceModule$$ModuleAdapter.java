/*
 * Describes ParentalGuidanceModule to Dagger's runtime, naming AgeRestrictionAdapter,
 * AgeRestrictionModel and BuyRestrictionModel as members-injection targets; the module contributes
 * no provider bindings.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link ParentalGuidanceModule}.
 */
public final class ParentalGuidanceModule$$ModuleAdapter extends ModuleAdapter<ParentalGuidanceModule> {
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.userInterface.settings.AgeRestrictionAdapter", "members/no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", "members/no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ParentalGuidanceModule$$ModuleAdapter() {
    // The flags follow the annotation: overrides false, complete false so dependencies may come
    // from elsewhere in the graph, and library true.
    super(ParentalGuidanceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ParentalGuidanceModule newModule() {
    return new ParentalGuidanceModule();
  }
}
