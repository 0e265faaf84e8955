package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.e;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * The result is a Boolean read from the raw body, not an object from gson.
 */
public class LogoutRequest extends FenroroBaseRequest<Boolean>
{
    private final p.b_2<Boolean> listener;
    private Boolean isLoggedOut;
    private String sessionTicket;

    public LogoutRequest(String sessionTicket, p.b_2<Boolean> listener, p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/logout"), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;

        isLoggedOut = false;
    }

    @Override
    protected p<Boolean> parseNetworkResponse(j response)
    {
        try
        {
            String jsonString = new String(response.b, e.a(response.c));
            // Boolean.valueOf gives true only for "true" in any case. " true", "1" or a JSON
            // object all give false.
            isLoggedOut = Boolean.valueOf(jsonString);
        }
        catch (UnsupportedEncodingException ex)
        {
            // An unknown charset counts as not logged out.
            isLoggedOut = false;
        }

        // Uses e.a(response) where the other requests use getCacheEntry.
        return p.a(isLoggedOut, e.a(response));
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
