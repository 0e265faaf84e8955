package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StbEventsRequest extends FenroroBaseRequest<StbEvents> {
    private p.b_2<StbEvents> responseListener;
    private f gson;
    private String sessionTicket;

    public StbEventsRequest(String sessionTicket, String accountId, String settopboxId,
                            k<StbEvents> listener,
                            p.a_2 errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/stb/events", accountId, settopboxId), errorListener);
        this.sessionTicket = sessionTicket;
        // listener::onResponse reads listener right here and throws NullPointerException if it is
        // null. So a listener is required, and responseListener is never null afterwards.
        this.responseListener = listener::onResponse;
        this.gson = new f();
    }

    private static String buildUrl(String handler, String accountId, String settopboxId) {
        // The IDs are inserted as given, without URL encoding. For example, account A1 and box B2
        // give .../fenroro/api/vod/stb/events?accountid=A1&settopboxid=B2. A null ID becomes the
        // text "null".
        String url = String.format("%s%s?accountid=%s&settopboxid=%s", "https://api.services.fenroro.net/", handler, accountId, settopboxId);
        return url;
    }

    @Override
    protected p<StbEvents> parseNetworkResponse(j response) {
        String jsonObject = new String(response.b);
        StbEvents stbEvents = gson.a(jsonObject, StbEvents.class);
        if (stbEvents.getStatus().equals("success"))
            return p.a(stbEvents, getCacheEntry());
        else
            return p.a(new u(stbEvents.getMessage()));
    }

    @Override
    protected void deliverResponse(StbEvents response) {
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }
}
