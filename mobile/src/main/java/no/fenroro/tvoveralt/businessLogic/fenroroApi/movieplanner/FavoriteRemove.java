/*
 * Gson model for the favorite-removal reply, holding only the inherited status and message.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class FavoriteRemove extends FenroroBaseGson {
}
