package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Simple DAO class to be used as response for a {@link PurchaseRequest} by the application code.
 *
 * @see PurchaseRequest
 */
public class Purchase extends FenroroBaseGson
{
}
