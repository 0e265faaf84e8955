/*
 * Fetches the set-top box accounts with a GET to a fixed address and parses the body into
 * StbAccounts. The session ticket is sent as a header, the body's status picks success or error,
 * and a parsed success is passed to the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StbAccountsRequest extends FenroroBaseRequest<StbAccounts> {
    private Response.Listener<StbAccounts> responseListener;
    private Gson gson;
    private String sessionTicket;

    public StbAccountsRequest(String sessionTicket,
                              Response.Listener<StbAccounts> listener,
                              Response.ErrorListener errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/accounts"), errorListener);
        this.sessionTicket = sessionTicket;
        this.responseListener = listener;
        this.gson = new Gson();
    }

    private static String buildUrl(String handler) {
        String url = "https://api.services.fenroro.net/" + handler;
        return url;
    }

    /**
     * The body bytes are decoded with the platform default charset. A status of exactly "success"
     * yields a result with the cache entry; any other status turns the server message into a
     * VolleyError for the error listener.
     */
    @Override
    protected Response<StbAccounts> parseNetworkResponse(NetworkResponse response) {
        String jsonObject = new String(response.data);
        StbAccounts tvChannels = gson.fromJson(jsonObject, StbAccounts.class);
        if (tvChannels.getStatus().equals("success"))
            return Response.success(tvChannels, getCacheEntry());
        else
            return Response.error(new VolleyError(tvChannels.getMessage()));
    }

    @Override
    protected void deliverResponse(StbAccounts response) {
        // The listener may be null, in which case a parsed response is dropped.
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Every call carries the ticket given at construction under the header name SessionTicket.
        headers.put("SessionTicket", sessionTicket);
    }
}
