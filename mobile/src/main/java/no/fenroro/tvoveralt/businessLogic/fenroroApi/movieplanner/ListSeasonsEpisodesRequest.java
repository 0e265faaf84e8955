/*
 * Fetches one series' episode list anonymously over GET and turns the JSON reply into a
 * ListSeasonsEpisodes. The constructor builds the full URL once, the base class collects headers
 * through addAdditionalHeaders, parseNetworkResponse decodes and checks the reply, and
 * deliverResponse passes a successful result to the listener given at construction.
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

public class ListSeasonsEpisodesRequest extends FenroroBaseRequest<ListSeasonsEpisodes> {
    /**
     * Gets only replies whose status was exactly "success"; every other status leaves through the
     * error path.
     */
    private Response.Listener<ListSeasonsEpisodes> responseListener;
    /**
     * One Gson instance per request, used only in parseNetworkResponse.
     */
    private Gson gson;

    /**
     * Anonymous GET for one series' episodes. Only the first 100 are requested, ordered by episode
     * number ascending, with short synopses and deviceType fixed to web.
     */
    public ListSeasonsEpisodesRequest(int fenroroId, int kioskId, Response.Listener<ListSeasonsEpisodes> responseListener, Response.ErrorListener errorListener) {
        // 0 = GET
        super(0, buildUrl("tvprovider/api/movieplanner/anonymous/movies/listseasonsepisodes", fenroroId, kioskId, 0, 100), errorListener);
        this.responseListener = responseListener;
        this.gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // new String(byte[]) decodes with the platform default charset, not a charset from the
        // response headers.
        String json = new String(response.data);
        // JSON keys missing from the reply leave fields at Java defaults, such as null lists and
        // zero ids.
        ListSeasonsEpisodes gsonParsed = gson.fromJson(json, ListSeasonsEpisodes.class);
        // Any status other than exactly "success" becomes an error with the server's message.
        if(gsonParsed.getStatus().equals("success")) {
            return Response.success(gsonParsed, getCacheEntry());
        } else {
            return Response.error(new VolleyError(gsonParsed.getMessage()));
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        Timber.d("Accept language (from device): " + Settings.getDeviceLanguageCode());
        // Only the language header is set, so no SessionTicket goes out, unlike the favorites
        // requests.
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(ListSeasonsEpisodes response) {
        responseListener.onResponse(response);
    }

    /**
     * offset and count arrive as parameters, but the only call passes 0 and 100.
     */
    private static String buildUrl(String url, int fenroroId, int kioskId, int offset, int count) {
        String apiServerUrl = "https://api.services.tvprovider.example/";

        // For example, kioskId 3 and fenroroId 42 give
        // "?kioskId=3&fenroroId=42&deviceType=web&count=100&offset=0&orderBy=episodeNum&orderDirection=asc&fetchShortSynopsis=true".
        return apiServerUrl + url +
                "?kioskId=" + kioskId +
                "&fenroroId=" + fenroroId +
                "&deviceType=web" +
                "&count=" + count +
                "&offset=" + offset +
                "&orderBy=episodeNum" +
                "&orderDirection=asc" +
                "&fetchShortSynopsis=true";
    }
}
