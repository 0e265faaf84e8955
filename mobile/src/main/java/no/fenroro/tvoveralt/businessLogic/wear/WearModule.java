package no.fenroro.tvoveralt.businessLogic.wear;

import dagger.Module;

/**
 * Module for injecting the service that handles data and messages from the Wear device.
 */
@Module(
    complete = false,

    injects = {
        WearHandlerService.class
    },

    library = true
)
public class WearModule {
}
