package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Sends no session ticket, unlike KeepaliveRequest.
 */
public class KeepaliveIntervalRequest extends FenroroBaseRequest<Keepaliveinterval>
{
    private p.b_2<Keepaliveinterval> listener;
    private f gson;

    public KeepaliveIntervalRequest(p.b_2 listener,
                                    p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/keepaliveinterval"), errorListener);
        this.listener = listener;
        gson = new f();
    }

    @Override
    protected p<Keepaliveinterval> parseNetworkResponse(j networkResponse)
    {
        p<Keepaliveinterval> returnResponse = null;

        String jsonString = new String(networkResponse.b);
        Keepaliveinterval keepaliveinterval = gson.a(jsonString, Keepaliveinterval.class);

        // There is no status check: any non-null object is returned. A null one makes the method
        // return null.
        if (keepaliveinterval != null)
        {
            returnResponse = p.a(keepaliveinterval, getCacheEntry());
        }

        return returnResponse;
    }

    @Override
    protected void deliverResponse(Keepaliveinterval response)
    {
        // Do not call on error.
        listener.onResponse(response);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
