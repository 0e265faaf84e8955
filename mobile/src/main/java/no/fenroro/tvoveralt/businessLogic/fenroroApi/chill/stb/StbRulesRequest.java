/*
 * Fetches the recording rules of one set-top box in one account with a GET and parses the body
 * into StbRules. The ids go into the query string, the session ticket goes into a header, and a
 * parsed success is handed to a RequestFuture that a caller can wait on.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StbRulesRequest extends FenroroBaseRequest<StbRules> {
    private Response.Listener<StbRules> responseListener;
    private Gson gson;
    private String sessionTicket;

    public StbRulesRequest(String sessionTicket, String accountId, String settopboxId,
                           RequestFuture<StbRules> listener,
                           Response.ErrorListener errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/rules", accountId, settopboxId), errorListener);
        this.sessionTicket = sessionTicket;
        // RequestFuture implements Response.Listener, so this method reference passes each parsed
        // response to the future. A null future throws NullPointerException here, so the field is
        // never null afterwards.
        this.responseListener = listener::onResponse;
        this.gson = new Gson();
    }

    /**
     * The ids are inserted as given, without encoding. Account 7 and box 42 give
     * .../fenroro/api/vod/stb/rules?accountid=7&settopboxid=42.
     */
    private static String buildUrl(String handler, String accountId, String settopboxId) {
        String url = String.format("%s%s?accountid=%s&settopboxid=%s", "https://api.services.fenroro.net/", handler, accountId, settopboxId);
        return url;
    }

    @Override
    protected Response<StbRules> parseNetworkResponse(NetworkResponse response) {
        String jsonObject = new String(response.data);
        StbRules stbRules = gson.fromJson(jsonObject, StbRules.class);
        // Only the exact status "success" counts as success; any other status becomes a
        // VolleyError with the server message.
        if (stbRules.getStatus().equals("success"))
            return Response.success(stbRules, getCacheEntry());
        else
            return Response.error(new VolleyError(stbRules.getMessage()));
    }

    @Override
    protected void deliverResponse(StbRules response) {
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Every call carries the ticket given at construction under the header name SessionTicket.
        headers.put("SessionTicket", sessionTicket);
    }
}
