package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class KeepaliveRequest extends FenroroBaseRequest<Keepalive>
{
    private p.b_2<Keepalive> listener;
    private f gson = new f();
    private String sessionTicket;

    /**
     * The ticket is stored as given and sent later as a header.
     */
    public KeepaliveRequest(String sessionTicket, p.b_2<Keepalive> listener, p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/keepalive"), errorListener);
        this.listener = listener;
        this.sessionTicket = sessionTicket;
    }

    @Override
    protected p<Keepalive> parseNetworkResponse(j networkResponse)
    {
        String jsonString = new String(networkResponse.b);
        Keepalive response = gson.a(jsonString, Keepalive.class);
        // The object is returned whatever its status. Callers read didSucceed for the result, and
        // a null object gives null.
        return response != null ? p.a(response, getCacheEntry()) : null;
    }

    @Override
    protected void deliverResponse(Keepalive response)
    {
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        headers.put("SessionTicket", sessionTicket);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
