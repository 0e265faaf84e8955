/*
 * Enables field injection into MyContentFragment and WebAppJavascriptBridge without providing any
 * bindings; complete = false lets their dependencies come from other modules.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.Module;

import no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge;
import no.fenroro.tvoveralt.userInterface.fragments.MyContentFragment;

@Module(
        library = true,
        complete = false,
        injects = {
                MyContentFragment.class,
                WebAppJavascriptBridge.class
        }
)
public class EstModule {
}
