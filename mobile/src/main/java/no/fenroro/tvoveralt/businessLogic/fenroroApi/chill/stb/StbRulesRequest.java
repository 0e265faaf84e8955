package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StbRulesRequest extends FenroroBaseRequest<StbRules> {
    private p.b_2<StbRules> responseListener;
    private f gson;
    private String sessionTicket;

    public StbRulesRequest(String sessionTicket, String accountId, String settopboxId,
                           k<StbRules> listener,
                           p.a_2 errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/rules", accountId, settopboxId), errorListener);
        this.sessionTicket = sessionTicket;
        // Binding listener::onResponse reads listener at once. A null listener throws here, so the
        // null check in deliverResponse never fires.
        this.responseListener = listener::onResponse;
        this.gson = new f();
    }

    private static String buildUrl(String handler, String accountId, String settopboxId) {
        // Same URL form as StbEventsRequest with the rules path. The IDs go in unencoded, e.g.
        // accountid=A1&settopboxid=B2, and a null ID is written as "null".
        String url = String.format("%s%s?accountid=%s&settopboxid=%s", "https://api.services.fenroro.net/", handler, accountId, settopboxId);
        return url;
    }

    @Override
    protected p<StbRules> parseNetworkResponse(j response) {
        String jsonObject = new String(response.b);
        StbRules stbRules = gson.a(jsonObject, StbRules.class);
        // Status must equal "success" exactly. Otherwise the server message becomes the error.
        if (stbRules.getStatus().equals("success"))
            return p.a(stbRules, getCacheEntry());
        else
            return p.a(new u(stbRules.getMessage()));
    }

    @Override
    protected void deliverResponse(StbRules response) {
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }
}
