/*
 * Declares what Dagger hands to the API layer: kiosk id and base URL providers, a shared Volley
 * queue, a Gson that treats durations as seconds, a VOD URL builder, and the application's
 * FenroroAPI. Only the RequestQueue is a singleton; the other methods run again on every request.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.vo.converters.DurationTypeAdapter;

import org.joda.time.Duration;

/**
 * complete=false lets getRequestQueue depend on a Context from another module, and
 * staticInjections marks AuthenticatedRequest for static field injection.
 */
@Module(
        library = true,
        injects = {MovieSearchUrlFactory.class, RequestQueue.class, VodUrlBuilder.class, FenroroAPI.class},
        complete = false,
        staticInjections = AuthenticatedRequest.class
)
public class FenroroApiModule {


    @Provides
    KioskIdProvider getKioskIdProvider() {
        return new KioskIdProvider() {
            @Override
            public Integer get() {
                // The kiosk id is read on every get(), so later changes in FenroroApiManager are
                // seen.
                return FenroroApiManager.getInstance().kioskId;
            }
        };
    }

    @Provides
    FenroroBaseUrlProvider getFenroroBaseUrlProvider() {
        return new FenroroBaseUrlProvider() {
            @Override
            public String get() {
                // The base ends with a slash because MovieSearchUrlFactory appends its path
                // without a leading one.
                return "https://api.services.vendor.example/";
            }
        };
    }

    @Provides
    @Singleton
    RequestQueue getRequestQueue(Context context) {
        // @Singleton keeps one Volley queue, with its cache and dispatcher threads, for the whole
        // graph.
        return Volley.newRequestQueue(context);
    }




    @Provides
    Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        DurationTypeAdapter dateTypeAdapter = new DurationTypeAdapter();
        // Duration fields are then read and written as whole seconds rather than by reflection.
        builder.registerTypeAdapter(Duration.class, dateTypeAdapter);
        return builder.create();
    }

    @Provides
    VodUrlBuilder provideVodUrlBuilder(){
        FenroroApplication fenroroApplication = FenroroApplication.get();

        // Looks up the VOD base URL under VodUrlKey, passing R.string.VodUrlKey as well; the
        // result becomes VodUrlBuilder's base.
        String baseVodUrl = fenroroApplication.getFenroroString("VodUrlKey",fenroroApplication, R.string.VodUrlKey);
        VodUrlBuilder vodUrlBuilder = new VodUrlBuilder(baseVodUrl);
        return vodUrlBuilder;
    }

    @Provides
    FenroroAPI provideFenroroAPI(){
        return FenroroApplication.get().getFenroroApi();
    }


}
