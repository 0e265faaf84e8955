/*
 * Checks a username and password against the current session. The credentials go in a Basic
 * Authorization header, together with the SessionTicket read from the injected ISessionManager.
 * parseNetworkResponse succeeds only on HTTP 200 with status "success" and isIdentical true, and
 * every other case becomes a VolleyError. Only the success path reaches the listener, through
 * deliverResponse.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

public class VerifyAuthRequest extends FenroroBaseRequest<VerifyAuth>
{
    private final Response.Listener<VerifyAuth> listener;
    private Gson gson;
    private String credential;
    /**
     * Resolved through Injector in the constructor and read again each time headers are built.
     */
    ISessionManager sessionManager;

    public VerifyAuthRequest(String username,
                             String password,
                             Response.Listener<VerifyAuth> listener,
                             Response.ErrorListener errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/password/verify"), errorListener);
        this.listener = listener;
        gson = new Gson();

        credential = buildCredential(username, password);

        sessionManager = Injector.resolve(ISessionManager.class);

        // Turns off Volley's cache, so a verification result is never served from a stored
        // response.
        setShouldCache(false);
    }

    @Override
    protected Response<VerifyAuth> parseNetworkResponse(NetworkResponse networkResponse)
    {
        Response<VerifyAuth> returnResponse = null;

        // Decoded with the default charset before the status check, although only the 200 branch
        // uses it.
        String jsonString = new String(networkResponse.data);

        if (networkResponse.statusCode == 200)
        {
            VerifyAuth verifyAuth = gson.fromJson(jsonString, VerifyAuth.class);
            if (verifyAuth.getStatus().equals("success"))
            {
                // For example, status "success" with "value": false still yields an error.
                if (verifyAuth.isIdentical)
                {
                    returnResponse = Response.success(verifyAuth, getCacheEntry());
                }
                else
                {
                    returnResponse = Response.error(new VolleyError("Error: " + networkResponse.toString()));
                }
            }
            else
            {
                returnResponse = Response.error(new VolleyError("Error: " + networkResponse.toString()));
            }
        }
        else
        {
            // The message carries only the status code, for example "Error: 401".
            returnResponse = Response.error(new VolleyError("Error: " + networkResponse.statusCode));
        }
        return returnResponse;
    }

    @Override
    protected void deliverResponse(VerifyAuth response)
    {
        // Do not call on error.
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        headers.put("Authorization", "Basic " + credential);
        // Read here rather than in the constructor, so the ticket is whatever the session manager
        // holds when the headers are built.
        headers.put("SessionTicket", sessionManager.getSessionTicket());
    }

    private String buildCredential(String username, String password)
    {
        // Same "username:password" Base64 with NO_WRAP as in AuthenticationRequest, but without
        // its debug log.
        return Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
