/*
 * Sends a keepalive for the session named by the ticket and passes the gson-mapped Keepalive to
 * the listener. The ticket given to the constructor goes out as a SessionTicket header. The reply
 * is not judged here, so the listener reads didSucceed to learn whether the keepalive worked.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class KeepaliveRequest extends FenroroBaseRequest<Keepalive>
{
    private Response.Listener<Keepalive> listener;
    private Gson gson = new Gson();
    private String sessionTicket;

    /**
     * The ticket is stored as given and sent later as a header.
     */
    public KeepaliveRequest(String sessionTicket, Response.Listener<Keepalive> listener, Response.ErrorListener errorListener)
    {
        // Static buildUrl joins host and path, so the URL ends in
        // /tvprovider/api/authentication/keepalive. Method 0 is Volley's GET.
        super(0, buildUrl("tvprovider/api/authentication/keepalive"), errorListener);
        this.listener = listener;
        this.sessionTicket = sessionTicket;
    }

    @Override
    protected Response<Keepalive> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // The bytes are decoded with the platform default charset, and any charset in the response
        // headers is ignored.
        String jsonString = new String(networkResponse.data);
        Keepalive response = gson.fromJson(jsonString, Keepalive.class);
        // The object is returned whatever its status. Callers read didSucceed for the result, and
        // a null object gives null.
        return response != null ? Response.success(response, getCacheEntry()) : null;
    }

    @Override
    protected void deliverResponse(Keepalive response)
    {
        // A Keepalive whose didSucceed is false still arrives here, because parsing never turns it
        // into an error.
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
