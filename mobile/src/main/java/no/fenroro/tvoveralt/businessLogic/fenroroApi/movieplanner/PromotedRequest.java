/*
 * Fetches the promotion banners for a kiosk. It picks the authenticated or the anonymous endpoint
 * from Settings.isAuthenticated() when the request is built. When headers are assembled, the
 * SessionTicket header is added only if that same check holds at that moment. Parsing maps the
 * body to Promoted and turns any status other than "success" into a VolleyError. A success is
 * passed to the RequestFuture the caller can block on.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import timber.log.Timber;

/**
 * Specialized {@link Request} for gathering promotions.
 * <p>
 * Note: Authentication is optional for this API call
 *
 * @see Promoted
 */
public class PromotedRequest extends FenroroBaseRequest<Promoted>
{
    private static final String AUTH_URL =
            "fenroro/api/movieplanner/movies/promoted";
    private static final String URL =
            "fenroro/api/movieplanner/anonymous/movies/promoted";
    /**
     * Static, so it is shared by all instances, and filled by Dagger through
     * PromotedRequest$$StaticInjection. Nothing in this class reads it.
     */
    @Inject
    public static FenroroApiManager sessionManager;

    private Gson gson;
    private Response.Listener<Promoted> responseListener;
    private String sessionTicket;

    public PromotedRequest(String psessionTicket,
                           int pkioskId,
                           final RequestFuture<Promoted> plistener,
                           Response.ErrorListener perrorListener)
    {
        // Example: kiosk 5 while logged in gives the path "movies/promoted?kioskId=5"; logged out
        // gives "anonymous/movies/promoted?kioskId=5".
        super(Request.Method.GET, buildUrl(Settings.isAuthenticated() ? AUTH_URL : URL, pkioskId), perrorListener);
        responseListener = plistener::onResponse;
        sessionTicket = psessionTicket;

        gson = new Gson();
    }

    @Override
    protected Response<Promoted> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        Promoted objDetails = gson.fromJson(json, Promoted.class);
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

        // This check runs when headers are built, while the endpoint was chosen in the
        // constructor. Both read the same setting at different times.
        if(Settings.isAuthenticated()) {
            headers.put("SessionTicket", sessionTicket);
        }
    }

    @Override
    protected void deliverResponse(Promoted responseObj)
    {
        responseListener.onResponse(responseObj);
    }

    private static String buildUrl(String urlAddition, int pkioskId)
    {
        return "https://api.services.fenroro.net/"
               + urlAddition
               + "?kioskId=" + pkioskId;
    }
}
