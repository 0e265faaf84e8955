/*
 * Queries the session status with a GET that sends the ticket given at construction as a header.
 * parseNetworkResponse decodes a 200 body into Status, and deliverResponse passes it to the
 * listener. No status field is checked, so any body that parses to an object counts as success.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class StatusRequest extends FenroroBaseRequest<Status>
{
    private final Response.Listener<Status> listener;
    private String sessionTicket;
    private Gson gson;

    public StatusRequest(String sessionTicket, Response.Listener<Status> listener, Response.ErrorListener errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/status"), errorListener);
        this.listener = listener;
        gson = new Gson();
        this.sessionTicket = sessionTicket;
    }

    @Override
    protected Response<Status> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // Left null when a 200 body parses to null, and the method then returns that null.
        Response<Status> returnResponse = null;

        // Hvis jeg får 200 tilbake, send videre, ellers, throw en error.
        if (networkResponse.statusCode == 200)
        {
            String jsonString = new String(networkResponse.data);
            Status status = gson.fromJson(jsonString, Status.class);

            if (status != null)
            {
                returnResponse = Response.success(status, getCacheEntry());
            }
        }
        else
        {
            returnResponse = Response.error(new VolleyError("failure"));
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
        // Spelled "sessionTicket" here and "SessionTicket" in the other requests; HTTP header
        // names are case-insensitive.
        headers.put("sessionTicket", sessionTicket);
    }

    private static String buildUrl(String requestPath)
    {
        // For example, "tvprovider/api/authentication/status" becomes the full URL under the fixed
        // host.
        return "https://api.tvprovider.example/" + requestPath;
    }
}
