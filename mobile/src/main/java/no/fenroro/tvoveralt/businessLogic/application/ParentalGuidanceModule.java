/*
 * Declares a Dagger module with no providers whose only role is to enable field injection into the
 * age and purchase restriction classes listed in injects.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.Module;

import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;
import no.fenroro.tvoveralt.userInterface.settings.AgeRestrictionAdapter;

@Module(
        library = true,
        complete = false,
        injects = {
                AgeRestrictionAdapter.class,
                AgeRestrictionModel.class,
                BuyRestrictionModel.class
        }
)
public class ParentalGuidanceModule {
}
