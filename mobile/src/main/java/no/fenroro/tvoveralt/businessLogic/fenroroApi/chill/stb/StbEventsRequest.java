/*
 * Fetches the events of one set-top box in one account with a GET and parses the body into
 * StbEvents. The two ids go into the query string, the session ticket goes into a header, and a
 * parsed success is handed to a RequestFuture, so a caller can wait on the future for the result.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StbEventsRequest extends FenroroBaseRequest<StbEvents> {
    private Response.Listener<StbEvents> responseListener;
    private Gson gson;
    private String sessionTicket;

    public StbEventsRequest(String sessionTicket, String accountId, String settopboxId,
                            RequestFuture<StbEvents> listener,
                            Response.ErrorListener errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/events", accountId, settopboxId), errorListener);
        this.sessionTicket = sessionTicket;
        // RequestFuture implements Response.Listener, so this method reference passes each parsed
        // response to the future. A null future throws NullPointerException here, so the field is
        // never null afterwards.
        this.responseListener = listener::onResponse;
        this.gson = new Gson();
    }

    private static String buildUrl(String handler, String accountId, String settopboxId) {
        // The IDs are inserted as given, without URL encoding. For example, account A1 and box B2
        // give .../fenroro/api/vod/stb/events?accountid=A1&settopboxid=B2. A null ID becomes the
        // text "null".
        String url = String.format("%s%s?accountid=%s&settopboxid=%s", "https://api.services.fenroro.net/", handler, accountId, settopboxId);
        return url;
    }

    @Override
    protected Response<StbEvents> parseNetworkResponse(NetworkResponse response) {
        String jsonObject = new String(response.data);
        // The body is decoded with the platform default charset before Gson maps it to StbEvents.
        StbEvents stbEvents = gson.fromJson(jsonObject, StbEvents.class);
        // Only the exact status "success" counts as success; any other status becomes a
        // VolleyError carrying the server message.
        if (stbEvents.getStatus().equals("success"))
            return Response.success(stbEvents, getCacheEntry());
        else
            return Response.error(new VolleyError(stbEvents.getMessage()));
    }

    @Override
    protected void deliverResponse(StbEvents response) {
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Every call carries the ticket given at construction under the header name SessionTicket.
        headers.put("SessionTicket", sessionTicket);
    }
}
