/*
 * Fetches details for one movie with a GET to the anonymous movie details endpoint, which adds no
 * session header. The kiosk id and the movie id go in the query string. Volley calls
 * parseNetworkResponse, which maps the body to MovieDetails with Gson. Any status other than
 * "success" becomes a VolleyError carrying the server message, and deliverResponse hands a success
 * to the stored listener. One constructor takes a RequestFuture so a caller can block on its get()
 * for the result; the other takes a plain listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Specialized {@link Request} for gathering info about a movie. This requires the fenroroId of the
 * movie and the kioskId.
 */
public class MovieDetailsSynchRequest extends FenroroBaseRequest<MovieDetails>
{
    private Gson gson;
    /**
     * Set by both constructors. The RequestFuture constructor stores a method reference to the
     * future's onResponse, so both paths deliver through this one field.
     */
    private Response.Listener<MovieDetails> responseListener;

    public MovieDetailsSynchRequest(int pkioskId,
                                    int paltiboxId,
                                    final RequestFuture<MovieDetails> plistener,
                                    Response.ErrorListener perrorListener)
    {
        super(Request.Method.GET, buildUrl("fenroro/api/movieplanner/anonymous/movie/details", pkioskId, paltiboxId), perrorListener);
        responseListener = plistener::onResponse;

        gson = new Gson();
    }

    public MovieDetailsSynchRequest(int pkioskId,
                                    int paltiboxId,
                                    Response.Listener<MovieDetails> listener,
                                    Response.ErrorListener perrorListener)
    {
        super(Request.Method.GET, buildUrl("fenroro/api/movieplanner/anonymous/movie/details", pkioskId, paltiboxId), perrorListener);
        responseListener = listener;

        gson = new Gson();
    }

    @Override
    protected Response<MovieDetails> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        MovieDetails objDetails = gson.fromJson(json, MovieDetails.class);
        // Only the exact string "success" counts. Any other status becomes an error response, so
        // the error listener gets the server's message and the success listener is never called.
        if (objDetails.getStatus().equals("success"))
        {
            return Response.success(objDetails, getCacheEntry());
        } else
        {
            VolleyError error = new VolleyError(objDetails.getMessage());
            return Response.error(error);
        }
    }

    @Override
    protected void deliverResponse(MovieDetails responseObj)
    {
        // With no listener set, a parsed success is simply dropped.
        if (responseListener != null) {
            responseListener.onResponse(responseObj);
        }
    }

    private static String buildUrl(String urlAddition, int pkioskId, int paltiboxId)
    {
        // The query order differs from the argument order. Example: kiosk 3 and fenroro 42 give
        // "...movie/details?deviceType=web&fenroroId=42&kioskId=3".
        return "https://api.services.fenroro.net/"
               + urlAddition
               + "?deviceType=web&fenroroId="+paltiboxId+"&kioskId="+pkioskId;
    }
}
