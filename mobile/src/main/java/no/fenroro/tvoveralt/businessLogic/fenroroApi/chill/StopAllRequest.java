/*
 * Volley POST to the stop-all endpoint, authenticated by a SessionTicket header and sending no
 * body parameters. The response is parsed into StopAll, and any status other than "success"
 * becomes a VolleyError with the server message, so the listener only sees successful results.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StopAllRequest extends FenroroBaseRequest<StopAll> {
    private final Response.Listener<StopAll> listener;
    private String sessionTicket;
    private Gson gson;

    public StopAllRequest(String sessionTicket, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, buildUrl(), errorListener );

        this.listener = listener;
        gson = new Gson();
        this.sessionTicket = sessionTicket;
    }

    /**
     * The URL has no query part; the only per-call data is the SessionTicket header.
     */
    private static String buildUrl(){
        String urlBase = "https://api.tvservice.example/";
        String serviceId = "tvservice/api/chill/stream/stopAll";
        String url = urlBase + serviceId;
        return url;
    }

    @Override
    protected Response<StopAll> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        StopAll result = gson.fromJson(json, StopAll.class);
        // getStatus and getMessage are inherited from FenroroBaseGson, as StopAll declares
        // neither.
        if (result.getStatus().equals("success")) {
            return Response.success(result, getCacheEntry());
        } else {
            // The server message becomes the VolleyError's detail message, which the ErrorListener
            // receives.
            return Response.error(new VolleyError(result.getMessage()));
        }
    }

    @Override
    protected void  deliverResponse(StopAll response){
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // The ticket is added without a check, so every stop-all call carries this header.
        headers.put("SessionTicket", sessionTicket);
    }
}
