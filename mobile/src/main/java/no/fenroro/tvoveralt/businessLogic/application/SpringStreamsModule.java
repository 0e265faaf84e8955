/*
 * Supplies one shared SpringStreams instance, built from an injected Context and a site id string.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.ixravan.mobile.SpringStreams;

import javax.inject.Singleton;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;

@Module(
        complete = false,
        library = true,
        includes = AndroidModule.class,
        injects = SpringStreams.class
)
public class SpringStreamsModule {

    @Provides @Singleton SpringStreams provideSpringSensor(final Context context){
        // The site id is looked up by key from the application, passing the string resource of the
        // same name as the default resource id.
        String clientId = FenroroApplication.get().getFenroroString("TNSTrackingAndroidSiteId", R.string.TNSTrackingAndroidSiteId);
        return new SpringStreams(clientId, "no.fenroro.tvoveralt.android", context);
    }

}
