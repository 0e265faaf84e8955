/*
 * Fetches a series' seasons anonymously over GET and turns the JSON reply into a
 * ListSeriesSeasons. The constructor builds the URL once, the base class collects headers through
 * addAdditionalHeaders, parseNetworkResponse decodes the bytes and checks the status, and
 * deliverResponse passes a successful result to the listener from the constructor.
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

public class ListSeriesSeasonsRequest extends FenroroBaseRequest<ListSeriesSeasons> {
    /**
     * Gets only replies whose status was exactly "success"; other statuses go down the error path
     * with the server's message.
     */
    private Response.Listener<ListSeriesSeasons> responseListener;
    private Gson gson;

    /**
     * Anonymous GET, so no session ticket is sent. Offset is fixed at 0 and count at 100.
     */
    public ListSeriesSeasonsRequest(int fenroroId, int kioskId, Response.Listener<ListSeriesSeasons> responseListener, Response.ErrorListener errorListener) {
        // 0 = GET
        super(0, buildUrl("tvprovider/api/movieplanner/anonymous/movies/listseriesseasons", fenroroId, kioskId, 0, 100), errorListener);
        this.responseListener = responseListener;
        this.gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // new String(byte[]) uses the platform default charset, not any charset named in the
        // response headers.
        String json = new String(response.data);
        // Keys absent from the reply leave fields at Java defaults, such as a null seasons list.
        ListSeriesSeasons gsonParsed = gson.fromJson(json, ListSeriesSeasons.class);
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
        // No SessionTicket header is added, so the request works without a signed-in session.
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(ListSeriesSeasons response) {
        responseListener.onResponse(response);
    }

    /**
     * fenroroId and kioskId go in as decimal numbers; offset and count are parameters, but the
     * only call passes 0 and 100.
     */
    private static String buildUrl(String url, int fenroroId, int kioskId, int offset, int count) {
        // The base ends with "/" and the path has no leading slash, so they join with one slash.
        String apiServerUrl = "https://api.services.tvprovider.example/";

        // For example, kioskId 3 and fenroroId 42 give
        // "?kioskId=3&fenroroId=42&offset=0&count=100&orderBy=seasonNum&orderDirection=desc&deviceType=web".
        return apiServerUrl + url +
                "?kioskId=" + kioskId +
                "&fenroroId=" + fenroroId +
                "&offset=" + offset +
                "&count=" + count +
                "&orderBy=seasonNum" +
                "&orderDirection=desc" +
                "&deviceType=web";
    }
}
