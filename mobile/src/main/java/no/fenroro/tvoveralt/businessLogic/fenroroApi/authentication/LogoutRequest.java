/*
 * Logs out a session. The ticket given at construction goes out as the SessionTicket header, and
 * parseNetworkResponse turns the plain-text body into a Boolean that deliverResponse hands to the
 * listener. Parsing never produces an error Response, so any body other than "true" reaches the
 * listener as false.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class LogoutRequest extends FenroroBaseRequest<Boolean>
{
    private final Response.Listener<Boolean> listener;
    private Boolean isLoggedOut;
    private String sessionTicket;

    public LogoutRequest(String sessionTicket, Response.Listener<Boolean> listener, Response.ErrorListener errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/logout"), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;

        isLoggedOut = false;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            // The charset comes from the response's Content-Type header, while the other requests
            // decode with the default charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Boolean.valueOf gives true only for "true" in any letter case. "TRUE" gives true,
            // but a quoted "\"true\"" or "true" with trailing whitespace gives false.
            isLoggedOut = Boolean.valueOf(jsonString);
        }
        catch (UnsupportedEncodingException ex)
        {
            // An unsupported charset name also ends as false rather than as an error.
            isLoggedOut = false;
        }

        // Uses HttpHeaderParser.parseCacheHeaders(response) where the other requests use getCacheEntry.
        return Response.success(isLoggedOut, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response)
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
