package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class ActiveRequest extends FenroroBaseRequest<Active> {

    private p.b_2<Active> responseListener;
    private f gson;

    private String sessionTicket;

    /**
     * A count of -1 leaves offset and count out of the URL; any other value asks for that many
     * items from offset 0.
     */
    public ActiveRequest(String sessionTicket, String purchaseType, int count, p.b_2<Active> responseListener, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/movies/purchased/active", purchaseType, count), errorListener);

        this.sessionTicket = sessionTicket;
        this.responseListener = responseListener;
        gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j networkResponse) {

        String jsonString = new String(networkResponse.b);
        Active active = gson.a(jsonString, Active.class);

        // Any status other than exactly "success" becomes an error carrying the server message, so
        // the listener only sees successful payloads.
        if(active.getStatus().equals("success")){
            return p.a(active, getCacheEntry());
        }else{
            return p.a(new u(active.getMessage()));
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

    /**
     * purchaseType is appended without URL encoding, so it must already be URL-safe. Example:
     * count 20 and purchaseType "rent" give
     * "...active?offset=0&count=20&fetchShortSynopsis=true&fetchReleaseDate=true&fetchChannelId=true&purchaseType=rent".
     */
    private static String buildUrl(String subUrl, String purchaseType, int count){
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
