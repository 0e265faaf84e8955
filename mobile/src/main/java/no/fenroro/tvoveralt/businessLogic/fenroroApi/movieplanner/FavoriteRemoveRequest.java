/*
 * Asks the server to drop one title from the user's favorites for a kiosk. A POST to a fixed
 * removal address carries kioskId, fenroroId and validateBackend=true as parameters, plus the
 * session ticket and device language as headers. Gson parses the reply into FavoriteRemove, which
 * holds only a status and message. The listener is called only when the status is "success"; any
 * other status becomes a VolleyError with the server's message for the error listener.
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

public class FavoriteRemoveRequest extends FenroroBaseRequest<FavoriteRemove> {
    private final Response.Listener<FavoriteRemove> listener;
    private Gson gson;
    private final String sessionTicket;

    private int fenroroId;
    private int kioskId;

    public FavoriteRemoveRequest(String sessionTicket, int fenroroId, int kioskId, Response.Listener<FavoriteRemove> listener, Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, buildUrl(), errorListener);

        this.sessionTicket = sessionTicket;
        this.fenroroId = fenroroId;
        this.kioskId = kioskId;
        this.listener = listener;
        this.gson = new Gson();
    }

    private static String buildUrl() {
        StringBuilder formedUrl = new StringBuilder();
        String apiServerUrlGET = "https://api.services.tvprovider.example/";
        formedUrl.append(apiServerUrlGET).append("/");
        formedUrl.append("tvprovider/api/movieplanner/movie/favorites/remove");

        return formedUrl.toString();
    }

    @Override
    protected Response<FavoriteRemove> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        FavoriteRemove gsonParsed = gson.fromJson(json, FavoriteRemove.class);
        // The status is compared case-sensitively with "success", so a reply of "Success" would be
        // reported through the error listener.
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
    protected void deliverResponse(FavoriteRemove response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, filled from the ids stored by the constructor; both ids
        // are sent as decimal strings, for example 42 becomes "42".
        Map<String, String> params = new HashMap<>();
        params.put("kioskId", String.valueOf(kioskId));
        params.put("fenroroId", String.valueOf(fenroroId));
        params.put("validateBackend", "true");

        return  params;
    }
}
