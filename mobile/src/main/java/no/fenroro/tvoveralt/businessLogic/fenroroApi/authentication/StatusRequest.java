package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StatusRequest extends FenroroBaseRequest<Status>
{
    private final p.b_2<Status> listener;
    private String sessionTicket;
    private f gson;

    public StatusRequest(String sessionTicket, p.b_2<Status> listener, p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/status"), errorListener);
        this.listener = listener;
        gson = new f();
        this.sessionTicket = sessionTicket;
    }

    @Override
    protected p<Status> parseNetworkResponse(j networkResponse)
    {
        // Stays null when a 200 body gives no object.
        p<Status> returnResponse = null;

        // Hvis jeg får 200 tilbake, send videre, ellers, throw en error.
        if (networkResponse.a == 200)
        {
            String jsonString = new String(networkResponse.b);
            Status status = gson.a(jsonString, Status.class);

            if (status != null)
            {
                returnResponse = p.a(status, getCacheEntry());
            }
        }
        else
        {
            returnResponse = p.a(new u("failure"));
        }

        return returnResponse;
    }

    @Override
    protected void deliverResponse(Status response)
    {
        // Do not call on error.
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        // Lowercase name. HTTP header names are case-insensitive, so the server sees the same
        // header the other requests send as SessionTicket.
        headers.put("sessionTicket", sessionTicket);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
