package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * GET of the account list. The session ticket goes in a header, not in the URL.
 */
public class StbAccountsRequest extends FenroroBaseRequest<StbAccounts> {
    private p.b_2<StbAccounts> responseListener;
    private f gson;
    private String sessionTicket;

    public StbAccountsRequest(String sessionTicket,
                              p.b_2<StbAccounts> listener,
                              p.a_2 errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/accounts"), errorListener);
        this.sessionTicket = sessionTicket;
        this.responseListener = listener;
        this.gson = new f();
    }

    /**
     * The URL has no query parameters, so the only per-user input sent is the SessionTicket
     * header.
     */
    private static String buildUrl(String handler) {
        String url = "https://api.services.fenroro.net/" + handler;
        return url;
    }

    @Override
    protected p<StbAccounts> parseNetworkResponse(j response) {
        // The bytes are decoded with the platform default charset, not with a charset named in the
        // response.
        String jsonObject = new String(response.b);
        StbAccounts tvChannels = gson.a(jsonObject, StbAccounts.class);
        // Only an exact, case-sensitive "success" status is delivered. Any other status becomes an
        // error built from the server message.
        if (tvChannels.getStatus().equals("success"))
            return p.a(tvChannels, getCacheEntry());
        else
            return p.a(new u(tvChannels.getMessage()));
    }

    @Override
    protected void deliverResponse(StbAccounts response) {
        // With a null listener, the parsed result is dropped without notice.
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }
}
