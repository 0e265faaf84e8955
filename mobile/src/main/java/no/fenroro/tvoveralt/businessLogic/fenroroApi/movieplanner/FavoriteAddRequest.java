package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class FavoriteAddRequest extends FenroroBaseRequest<FavoriteAdd> {
    private final p.b_2<FavoriteAdd> listener;
    private f gson;
    private final String sessionTicket;

    private int fenroroId;
    private int kioskId;

    /**
     * Builds a POST to the fixed favorites/add URL. The session ticket goes in a header, and the
     * two ids go as form parameters from getParams.
     */
    public FavoriteAddRequest(String sessionTicket, int fenroroId, int kioskId, p.b_2<FavoriteAdd> listener, p.a_2 errorListener) {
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
        formedUrl.append("tvprovider/api/movieplanner/movie/favorites/add");

        return formedUrl.toString();
    }

    @Override
    protected p<FavoriteAdd> parseNetworkResponse(j response) {
        String json = new String(response.b);
        FavoriteAdd gsonParsed = gson.a(json, FavoriteAdd.class);
        // Any status other than exactly "success" becomes an error that carries the server's
        // message instead of the parsed body.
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
    protected void deliverResponse(FavoriteAdd response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // The ids are sent as decimal strings (kioskId 7 becomes "7"). validateBackend is always
        // "true".
        Map<String, String> params = new HashMap<>();
        params.put("kioskId", String.valueOf(kioskId));
        params.put("fenroroId", String.valueOf(fenroroId));
        params.put("validateBackend", "true");

        return  params;
    }
}
