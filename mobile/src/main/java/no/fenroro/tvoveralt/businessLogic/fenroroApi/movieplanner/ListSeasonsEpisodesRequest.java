package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class ListSeasonsEpisodesRequest extends FenroroBaseRequest<ListSeasonsEpisodes> {
    private p.b_2<ListSeasonsEpisodes> responseListener;
    private f gson;

    /**
     * Anonymous GET for one series' episodes. Only the first 100 are requested, ordered by episode
     * number ascending, with short synopses and deviceType fixed to web.
     */
    public ListSeasonsEpisodesRequest(int fenroroId, int kioskId, p.b_2<ListSeasonsEpisodes> responseListener, p.a_2 errorListener) {
        // 0 = GET
        super(0, buildUrl("tvprovider/api/movieplanner/anonymous/movies/listseasonsepisodes", fenroroId, kioskId, 0, 100), errorListener);
        this.responseListener = responseListener;
        this.gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j response) {
        String json = new String(response.b);
        ListSeasonsEpisodes gsonParsed = gson.a(json, ListSeasonsEpisodes.class);
        // Any status other than exactly "success" becomes an error with the server's message.
        if(gsonParsed.getStatus().equals("success")) {
            return p.a(gsonParsed, getCacheEntry());
        } else {
            return p.a(new u(gsonParsed.getMessage()));
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        d.a.a_2.a("Accept language (from device): " + Settings.getDeviceLanguageCode());
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(ListSeasonsEpisodes response) {
        responseListener.onResponse(response);
    }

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
