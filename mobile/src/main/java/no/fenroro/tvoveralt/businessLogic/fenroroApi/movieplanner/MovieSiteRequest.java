package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import timber.log.Timber;

/**
 * Specialized {@link Request} for getting the sites of the authenticated user.
 * <p>
 * Note: Authentication is needed for this API call
 *
 * @see no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseRequest
 */
public class MovieSiteRequest extends FenroroBaseRequest<MovieSite>
{
    private Gson gson;

    private Response.Listener<MovieSite> responseListener;
    private String                    sessionTicket;

    /**
     * Retrieves site info for the authenticated user.
     *
     * @param sessionTicket The sessionTicket obtained from a login api call
     * @param listener      Listener to receive the parsed response
     * @param errorListener Error listener
     */
    public MovieSiteRequest(String sessionTicket,
                            Response.Listener<MovieSite> listener,
                            Response.ErrorListener errorListener)
    {
        // The URL has no query string. The user is identified only by the SessionTicket header set
        // in addAdditionalHeaders.
        super(Request.Method.GET, buildUrl("fenroro/api/movieplanner/movie/site"), errorListener);
        this.sessionTicket = sessionTicket;
        this.responseListener = listener;
        this.gson = new Gson();
    }

    @Override
    protected Response<MovieSite> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        MovieSite objDetails = gson.fromJson(json, MovieSite.class);
        // Only "success" is delivered as a result. Any other status is turned into a VolleyError
        // with the server's message.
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
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        // The language code is read twice, once for the log and once for the header, so the logged
        // value comes from a separate call.
        Timber.i("Accept language (from device): " + Settings.getDeviceLanguageCode());
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
        // The ticket is sent exactly as given to the constructor. This endpoint needs an
        // authenticated session.
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(MovieSite responseObj)
    {
        // There is no null check, so the listener passed in must be non-null or delivery throws.
        responseListener.onResponse(responseObj);
    }

    private static String buildUrl(String urlAddition)
    {
        return "https://api.services.fenroro.net/"
               + urlAddition;
    }
}
