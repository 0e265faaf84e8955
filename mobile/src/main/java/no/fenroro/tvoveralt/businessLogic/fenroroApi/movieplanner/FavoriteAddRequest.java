/*
 * Asks the server to add one title to the user's favorites for a kiosk. It sends a POST to a fixed
 * address, with kioskId, fenroroId and validateBackend=true as parameters and the session ticket
 * and device language as headers. Gson parses the reply body into FavoriteAdd. A status of
 * "success" is handed to the listener; any other status becomes a VolleyError carrying the
 * server's message, which goes to the error listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import timber.log.Timber;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class FavoriteAddRequest extends FenroroBaseRequest<FavoriteAdd> {
    private final Response.Listener<FavoriteAdd> listener;
    private Gson gson;
    private final String sessionTicket;

    private int fenroroId;
    private int kioskId;

    public FavoriteAddRequest(String sessionTicket, int fenroroId, int kioskId, Response.Listener<FavoriteAdd> listener, Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, buildUrl(), errorListener);

        this.sessionTicket = sessionTicket;
        this.fenroroId = fenroroId;
        this.kioskId = kioskId;
        this.listener = listener;
        this.gson = new Gson();
    }

    /**
     * Takes no arguments, so every add request targets the same address; the title and kiosk ids
     * travel in the POST parameters rather than in the URL.
     */
    private static String buildUrl() {
        StringBuilder formedUrl = new StringBuilder();
        String apiServerUrlGET = "https://api.services.tvprovider.example/";
        formedUrl.append(apiServerUrlGET).append("/");
        formedUrl.append("tvprovider/api/movieplanner/movie/favorites/add");

        return formedUrl.toString();
    }

    @Override
    protected Response<FavoriteAdd> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        FavoriteAdd gsonParsed = gson.fromJson(json, FavoriteAdd.class);
        // The check is exact and case-sensitive, so only "success" reaches the listener; any other
        // status yields an error response whose message is the server's own text.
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
        // The ticket is put in as given by the constructor; the same header map also carries the
        // device language set just above.
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(FavoriteAdd response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("kioskId", String.valueOf(kioskId));
        params.put("fenroroId", String.valueOf(fenroroId));
        params.put("validateBackend", "true");

        return  params;
    }
}
