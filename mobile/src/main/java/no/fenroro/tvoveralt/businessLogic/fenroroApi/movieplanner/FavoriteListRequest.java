/*
 * Fetches the user's favorites with a GET whose query carries the asset type and, unless count is
 * -1, a count limit. The session ticket and device language go in headers. Gson turns the body
 * into FavoriteList, which reaches the listener only when its status is "success"; otherwise the
 * server's message becomes a VolleyError for the error listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import timber.log.Timber;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class FavoriteListRequest extends FenroroBaseRequest<FavoriteList> {
    private Response.Listener<FavoriteList> responseListener;
    private Gson gson;
    private String sessionTicket;

    /**
     * The URL is built once, here, so count and assetType are fixed for the life of the request;
     * assetType is appended verbatim into the query string.
     */
    public FavoriteListRequest(String sessionTicket, int count, String assetType, Response.Listener<FavoriteList> responseListener, Response.ErrorListener errorListener) {
        // 0 = GET
        super(0, buildUrl("tvprovider/api/movieplanner/movie/favorites/list", count, assetType), errorListener);
        this.sessionTicket = sessionTicket;
        this.responseListener = responseListener;
        this.gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        FavoriteList gsonParsed = gson.fromJson(json, FavoriteList.class);
        // Same exact "success" test as the other movieplanner requests; a parsed list with any
        // other status is never delivered to responseListener.
        if(gsonParsed.getStatus().equals("success")) {
            return Response.success(gsonParsed, getCacheEntry());
        } else {
            return Response.error(new VolleyError(gsonParsed.getMessage()));
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        Timber.d("Accept language (from device): " + Settings.getDeviceLanguageCode());
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(FavoriteList response) {
        responseListener.onResponse(response);
    }

    // a count of -1 leaves the count parameter out
    @SuppressWarnings("SameParameterValue")
    private static String buildUrl(String url, int count, String assetType) {
        String apiServerUrl = "https://api.services.tvprovider.example/";
        // For example, assetType "movie" with count 10 gives "?assetType=movie&count=10" after the
        // path, while count -1 gives just "?assetType=movie".
        if (count == -1) return apiServerUrl + url + "?assetType=" + assetType;
        else return apiServerUrl + url + "?assetType=" + assetType + "&count=" + count;
    }
}
