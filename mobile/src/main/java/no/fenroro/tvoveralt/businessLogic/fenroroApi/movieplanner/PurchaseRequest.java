package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import timber.log.Timber;

/**
 * {@link Request} for purchasing a movie
 * <p>
 * Note: Authentication is needed for this API call
 */
public class PurchaseRequest extends FenroroBaseRequest<Purchase>
{
    private Gson                  gson;
    private final String sessionTicket;

    private final Response.Listener<Purchase> listener;
    private       int             kioskId;
    private       int             fenroroId;
    private       int             siteId;
    private       int             purchasePrice;
    private String purchaseFormat;
    private String purchaseType;

    /**
     * Purchases a movie with specified parameters for the authenticated user
     *
     * @param psessionTicket The sessionTicket, sent as header with the request
     * @param paltiboxId     The id of the movie to purchase
     * @param pkioskId       Kiosk id
     * @param psiteId        Site id of the user
     * @param ppurchasePrice Price to buy the given movie (in this format and for this buy option)
     * @param pformat        Format to buy
     * @param ppurchaseType  The purchase type
     * @param plistener      Listener to receive the parsed response
     * @param perrorListener Error listener
     */
    public PurchaseRequest(String psessionTicket,
                           int paltiboxId,
                           int pkioskId,
                           int psiteId,
                           int ppurchasePrice,
                           String pformat,
                           String ppurchaseType,
                           Response.Listener<Purchase> plistener,
                           Response.ErrorListener perrorListener)
    {
        // POST with a fixed URL. All purchase details travel as the parameters from getParams, not
        // in the query string.
        super(Request.Method.POST, buildUrl(), perrorListener);
        sessionTicket = psessionTicket;

        fenroroId = paltiboxId;
        kioskId = pkioskId;
        siteId = psiteId;
        purchasePrice = ppurchasePrice;
        purchaseFormat = pformat;
        purchaseType = ppurchaseType;
        listener = plistener;

        gson = new Gson();
    }

    /**
     * The endpoint is the same for every purchase; nothing from the arguments goes into the URL.
     */
    private static String buildUrl()
    {
        return "https://api.services.fenroro.net/"
               + "/fenroro/api/movieplanner/movie/purchase";
    }

    @Override
    protected Response<Purchase> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        // Purchase declares no fields of its own, so only the status and message from
        // FenroroBaseGson matter.
        Purchase objDetails = gson.fromJson(json, Purchase.class);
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
        // This endpoint needs an authenticated session; the ticket is sent as given.
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(Purchase response)
    {
        // The listener must be non-null; it is final and not checked.
        listener.onResponse(response);
    }

    /**
     * Builds a new map on every call, so each call reflects the current field values.
     */
    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> map = new HashMap<String, String>();

        map.put("kioskId", String.valueOf(kioskId));
        map.put("fenroroId", String.valueOf(fenroroId));
        // String.valueOf turns a null format into the text "null", while a null purchaseType is
        // put in as a real null.
        map.put("format", String.valueOf(purchaseFormat));
        // Always "web", matching the deviceType=web used by the anonymous details request.
        map.put("platformId", "web");
        map.put("siteId", String.valueOf(siteId));
        // Sent as the plain decimal form of the int, for example 49 gives "49". It must match the
        // price for this format and purchase type.
        map.put("purchasePrice", String.valueOf(purchasePrice));
        map.put("purchaseType", purchaseType);

        return map;
    }
}
