/*
 * Fetches the caller's active purchased movies with a session-ticket GET and parses the body into
 * Active. The query string is built from the purchase type and an optional count. Only a body
 * whose status is "success" reaches the listener; any other status becomes a VolleyError carrying
 * the server message, which Volley passes to the error listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class ActiveRequest extends FenroroBaseRequest<Active> {

    private Response.Listener<Active> responseListener;
    private Gson gson;

    private String sessionTicket;

    /**
     * A count of -1 requests no paging, so the URL carries neither offset nor count.
     */
    public ActiveRequest(String sessionTicket, String purchaseType, int count, Response.Listener<Active> responseListener, Response.ErrorListener errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/movies/purchased/active", purchaseType, count), errorListener);

        this.sessionTicket = sessionTicket;
        this.responseListener = responseListener;
        gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {

        String jsonString = new String(networkResponse.data);
        Active active = gson.fromJson(jsonString, Active.class);

        // The status must equal "success" exactly; any other value, including a difference in
        // case, takes the error path.
        if(active.getStatus().equals("success")){
            return Response.success(active, getCacheEntry());
        }else{
            // Volley routes this error to the errorListener given to the constructor instead of
            // calling deliverResponse.
            return Response.error(new VolleyError(active.getMessage()));
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(Active response) {
        responseListener.onResponse(response);
    }

    private static String buildUrl(String subUrl, String purchaseType, int count){
        // With count 20 the query starts "?offset=0&count=20&fetchShortSynopsis=true"; with -1 it
        // starts at fetchShortSynopsis. In both cases purchaseType is appended unencoded, so it
        // must already be URL-safe.
        if(count == -1){
            return "https://api.tv-services.example/" + subUrl + "?" +
                    "fetchShortSynopsis=true" +
                    "&fetchReleaseDate=true" +
                    "&fetchChannelId=true" +
                    "&purchaseType=" + purchaseType;
        }else{
            return "https://api.tv-services.example/" + subUrl + "?offset=0" +
                    "&count=" + count +
                    "&fetchShortSynopsis=true" +
                    "&fetchReleaseDate=true" +
                    "&fetchChannelId=true" +
                    "&purchaseType=" + purchaseType;
        }
    }
}
