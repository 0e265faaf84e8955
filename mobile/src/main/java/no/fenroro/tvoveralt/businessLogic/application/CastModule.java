/*
 * Declares a Dagger module that makes ChromeCastManager and ChromeCastPlayer injectable and
 * supplies one shared ChromeCastManager.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager;
import no.fenroro.tvoveralt.userInterface.newPlayer.ChromeCastPlayer;

@Module(
        library = true,
        complete = false,
        injects = {
                ChromeCastManager.class,
                ChromeCastPlayer.class
        }
)
public class CastModule {

    // @Singleton means the graph builds this once and gives every requester the same instance.
    @Provides @Singleton ChromeCastManager provideChromeCastManager()
    {
        return new  ChromeCastManager();
    }
}
