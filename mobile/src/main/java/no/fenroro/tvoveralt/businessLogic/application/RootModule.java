/*
 * Gathers the app's modules in one place, so a graph created from this module also loads each
 * listed module.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.Module;

@Module(
        includes = {
                MainModule.class,
                AndroidModule.class,
                FenroroApiModule.class,
                ParentalGuidanceModule.class,
                CastModule.class,
                SpringStreamsModule.class
        }
)
public class RootModule {

}
