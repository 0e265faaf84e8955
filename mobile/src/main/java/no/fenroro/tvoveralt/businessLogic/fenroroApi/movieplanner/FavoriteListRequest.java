package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class FavoriteListRequest extends FenroroBaseRequest<FavoriteList> {
    private p.b_2<FavoriteList> responseListener;
    private f gson;
    private String sessionTicket;

    /**
     * GET with the ticket in a header and the filters in the query string. Pass -1 as count to
     * leave the count parameter out.
     */
    public FavoriteListRequest(String sessionTicket, int count, String assetType, p.b_2<FavoriteList> responseListener, p.a_2 errorListener) {
        // 0 = GET
        super(0, buildUrl("tvprovider/api/movieplanner/movie/favorites/list", count, assetType), errorListener);
        this.sessionTicket = sessionTicket;
        this.responseListener = responseListener;
        this.gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j response) {
        String json = new String(response.b);
        FavoriteList gsonParsed = gson.a(json, FavoriteList.class);
        // Any status other than exactly "success" is turned into an error with the server's
        // message.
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
    protected void deliverResponse(FavoriteList response) {
        responseListener.onResponse(response);
    }

    // a count of -1 leaves the count parameter out
    @SuppressWarnings("SameParameterValue")
    private static String buildUrl(String url, int count, String assetType) {
        String apiServerUrl = "https://api.services.tvprovider.example/";
        // For example, count 20 and assetType "movie" give
        // "...favorites/list?assetType=movie&count=20". assetType is appended exactly as given.
        if (count == -1) return apiServerUrl + url + "?assetType=" + assetType;
        else return apiServerUrl + url + "?assetType=" + assetType + "&count=" + count;
    }
}
