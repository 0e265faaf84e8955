/*
 * Fetches the signed-in user's purchased movies with a GET that always asks the server to filter
 * duplicates. The constructor's session ticket goes out as the SessionTicket header along with the
 * device language. parseNetworkResponse maps the body to PurchaseHistory and returns an error with
 * the server message for any status other than "success". deliverResponse forwards successes to
 * the listener.
 */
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
 * Specialized {@link Request} for getting authenticated users purchase history for movies.
 * <p>
 * Note: Authentication is needed for this API call
 *
 * @see no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseHistory
 */
public class PurchaseHistoryRequest extends FenroroBaseRequest<PurchaseHistory>
{
    private Gson gson;

    private Response.Listener<PurchaseHistory> responseListener;
    private String                             sessionTicket;

    public PurchaseHistoryRequest(String psessionTicket,
                                  Response.Listener<PurchaseHistory> listener,
                                  Response.ErrorListener perrorListener)
    {
        super(Request.Method.GET, buildUrl("fenroro/api/movieplanner/movies/purchased/history"), perrorListener);
        sessionTicket = psessionTicket;
        responseListener = listener;

        gson = new Gson();
    }

    @Override
    protected Response<PurchaseHistory> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        PurchaseHistory objDetails = gson.fromJson(json, PurchaseHistory.class);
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
        Timber.i("Accept language (from device): " + Settings.getDeviceLanguageCode());
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
        // Attached on every call, with no Settings.isAuthenticated() check. The path has no
        // anonymous segment.
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(PurchaseHistory responseObj)
    {
        responseListener.onResponse(responseObj);
    }

    private static String buildUrl(String urlAddition)
    {
        // The single query parameter is fixed, giving
        // ".../movies/purchased/history?filterDuplicates=true".
        return "https://api.services.fenroro.net/"
               + urlAddition
               + "?filterDuplicates=true";
    }
}
