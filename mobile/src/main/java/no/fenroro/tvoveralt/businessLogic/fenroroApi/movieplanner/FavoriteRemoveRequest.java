package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class FavoriteRemoveRequest extends FenroroBaseRequest<FavoriteRemove> {
    private final p.b_2<FavoriteRemove> listener;
    private f gson;
    private final String sessionTicket;

    private int fenroroId;
    private int kioskId;

    /**
     * Mirror of the add request: a POST to the fixed favorites/remove URL, with the ticket as a
     * header and the ids as form parameters.
     */
    public FavoriteRemoveRequest(String sessionTicket, int fenroroId, int kioskId, p.b_2<FavoriteRemove> listener, p.a_2 errorListener) {
        // 1 = POST
        super(1, buildUrl(), errorListener);

        this.sessionTicket = sessionTicket;
        this.fenroroId = fenroroId;
        this.kioskId = kioskId;
        this.listener = listener;
        this.gson = new f();
    }

    private static String buildUrl() {
        StringBuilder formedUrl = new StringBuilder();
        String apiServerUrlGET = "https://api.services.tvprovider.example/";
        formedUrl.append(apiServerUrlGET).append("/");
        formedUrl.append("tvprovider/api/movieplanner/movie/favorites/remove");

        return formedUrl.toString();
    }

    @Override
    protected p<FavoriteRemove> parseNetworkResponse(j response) {
        String json = new String(response.b);
        FavoriteRemove gsonParsed = gson.a(json, FavoriteRemove.class);
        // Any status other than exactly "success" becomes an error carrying the server's message.
        if(gsonParsed.getStatus().equals("success")) {
            return p.a(gsonParsed, getCacheEntry());
        } else {
            return p.a(new u(gsonParsed.getMessage()));
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // The language code is read once for the log line and again for the header.
        d.a.a_2.a("Accept language (from device): " + Settings.getDeviceLanguageCode());
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected void deliverResponse(FavoriteRemove response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // The ids are sent as decimal strings. validateBackend is always "true", the same as for
        // adding.
        Map<String, String> params = new HashMap<>();
        params.put("kioskId", String.valueOf(kioskId));
        params.put("fenroroId", String.valueOf(fenroroId));
        params.put("validateBackend", "true");

        return  params;
    }
}
