/*
 * Sends a POST asking the server to stop the item named by itemSessionId, then parses the JSON
 * reply into StopPlayingItem. Volley runs parseNetworkResponse on a worker thread and later calls
 * deliverResponse with the parsed object on the main thread.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StopPlayingItemRequest extends FenroroBaseRequest<StopPlayingItem> {
    private final Response.Listener<StopPlayingItem> listener;
    private Gson gson;
    private String itemSessionId;

    public StopPlayingItemRequest(String itemSessionId, Response.Listener<StopPlayingItem> listener, Response.ErrorListener errorListener) {
        super(Method.POST, buildUrl(), errorListener);
        this.itemSessionId = itemSessionId;
        this.listener = listener;

        this.gson = new Gson();
    }

    private static String buildUrl() {
        return "https://api.services.vendor.example//vendor/api/movie/distribute/stopplayingitem";
    }

    @Override
    protected Response<StopPlayingItem> parseNetworkResponse(NetworkResponse networkResponse) {
        String raw = new String(networkResponse.data);
        StopPlayingItem stopPlayingItem = gson.fromJson(raw, StopPlayingItem.class);
        // Only a status of exactly success counts. Any other status becomes a VolleyError carrying
        // the server's message, which reaches errorListener instead of listener.
        if(stopPlayingItem.getStatus().equals("success"))
            return Response.success(stopPlayingItem, getCacheEntry());
        else
            return Response.error(new VolleyError(stopPlayingItem.getMessage()));
    }

    @Override
    protected void deliverResponse(StopPlayingItem response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String,String>();
        // The only parameter sent is the session id given to the constructor.
        params.put("itemSessionId", itemSessionId);


        return params;
    }
}
