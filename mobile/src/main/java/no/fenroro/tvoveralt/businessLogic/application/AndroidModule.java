/*
 * Supplies Android framework objects to Dagger: one application Context kept as a singleton, and a
 * new LayoutInflater built from that Context on each request.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.fenroro.tvoveralt.FenroroApplication;

@Module(
        complete = false,
        library = true

)
class AndroidModule {


    AndroidModule() {
    }

    @Provides
    @Singleton
    Context provideAppContext() {
        // Requires FenroroApplication.get() to return the running application before the first
        // injection.
        Context context = FenroroApplication.get().getApplicationContext();
        return context;
    }

    /**
     * Provides a LayoutInflater for UI component inflation.
     */
    @Provides
    LayoutInflater provideLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }


}
