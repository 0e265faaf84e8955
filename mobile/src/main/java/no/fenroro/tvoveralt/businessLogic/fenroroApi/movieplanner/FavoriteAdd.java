package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Adds nothing to FenroroBaseGson, so only the base accessors such as getStatus() and getMessage()
 * carry data.
 */
public class FavoriteAdd extends FenroroBaseGson {
}
