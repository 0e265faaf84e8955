package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search;

import android.net.Uri;
import android.util.Log;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

/**
 * Simple factory class for creating url's to talk to the rest api's for search
 */

public class MovieSearchUrlFactory {

    private final FenroroBaseUrlProvider baseUrlProvider;
    private final KioskIdProvider kioskIdProvider;

    @Inject
    public MovieSearchUrlFactory(FenroroBaseUrlProvider baseUrlProvider, KioskIdProvider kioskIdProvider) {
        this.baseUrlProvider = baseUrlProvider;
        this.kioskIdProvider = kioskIdProvider;
    }


    /**
     * Builds the title search url (first 100 hits, ordered by title) for the given search string and asset type.
     */
    public String createTitleSearchUrl(String searchString, String assetType) {

        Log.d(getClass().getSimpleName(), String.format("url: %s", baseUrlProvider.get() + "vendor/api/movieplanner/anonymous/movies/titlesearch"));

        // The base URL ends in a slash, so the path is appended without a leading one. Uri.Builder
        // encodes each parameter, so searchString may hold spaces or symbols. Paging is fixed to
        // the first 100 hits from offset 0, ascending by title.
        return  Uri.parse(baseUrlProvider.get() + "vendor/api/movieplanner/anonymous/movies/titlesearch").buildUpon()
                .appendQueryParameter("kioskId", String.valueOf(kioskIdProvider.get()))
                .appendQueryParameter("searchString", searchString)
                .appendQueryParameter("count", "100")
                .appendQueryParameter("offset", "0")
                .appendQueryParameter("orderDirection", "asc")
                .appendQueryParameter("orderBy", "title")
                .appendQueryParameter("assetType", assetType)
                .toString();

    }
}
