/*
 * Fetches the keepalive interval value and returns it as a Keepaliveinterval. No session or
 * credentials are sent, so only the URL is built. The body is mapped with gson, and any non-null
 * result goes to the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Sends no session ticket, unlike KeepaliveRequest.
 */
public class KeepaliveIntervalRequest extends FenroroBaseRequest<Keepaliveinterval>
{
    private Response.Listener<Keepaliveinterval> listener;
    private Gson gson;

    public KeepaliveIntervalRequest(Response.Listener listener,
                                    Response.ErrorListener errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/keepaliveinterval"), errorListener);
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    protected Response<Keepaliveinterval> parseNetworkResponse(NetworkResponse networkResponse)
    {
        Response<Keepaliveinterval> returnResponse = null;

        String jsonString = new String(networkResponse.data);
        // When the body has no value key, the mapped object still exists and getValue returns 0.
        Keepaliveinterval keepaliveinterval = gson.fromJson(jsonString, Keepaliveinterval.class);

        // There is no status check: any non-null object is returned. A null one makes the method
        // return null.
        if (keepaliveinterval != null)
        {
            returnResponse = Response.success(keepaliveinterval, getCacheEntry());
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
