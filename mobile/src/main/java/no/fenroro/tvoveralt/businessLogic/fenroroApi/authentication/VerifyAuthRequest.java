package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import android.util.Base64;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

/**
 * Sends both the Authorization and the SessionTicket headers, so a current session is needed as
 * well as credentials.
 */
public class VerifyAuthRequest extends FenroroBaseRequest<VerifyAuth>
{
    private final p.b_2<VerifyAuth> listener;
    private f gson;
    private String credential;
    ISessionManager sessionManager;

    public VerifyAuthRequest(String username,
                             String password,
                             p.b_2<VerifyAuth> listener,
                             p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/password/verify"), errorListener);
        this.listener = listener;
        gson = new f();

        credential = buildCredential(username, password);

        // The manager is resolved once here, but the ticket is read each time headers are built,
        // so it reflects the session at send time.
        sessionManager = Injector.resolve(ISessionManager.class);

        // Verification results are kept out of the response cache.
        setShouldCache(false);
    }

    @Override
    protected p<VerifyAuth> parseNetworkResponse(j networkResponse)
    {
        p<VerifyAuth> returnResponse = null;

        String jsonString = new String(networkResponse.b);

        // There are three outcomes. A non-200 code gives "Error: <code>", for example "Error:
        // 401". A 200 with a status other than "success", or with isIdentical false, gives an
        // error carrying the response text. Only "success" with isIdentical true returns
        // verifyAuth.
        if (networkResponse.a == 200)
        {
            VerifyAuth verifyAuth = gson.a(jsonString, VerifyAuth.class);
            if (verifyAuth.getStatus().equals("success"))
            {
                if (verifyAuth.isIdentical)
                {
                    returnResponse = p.a(verifyAuth, getCacheEntry());
                }
                else
                {
                    returnResponse = p.a(new u("Error: " + networkResponse.toString()));
                }
            }
            else
            {
                returnResponse = p.a(new u("Error: " + networkResponse.toString()));
            }
        }
        else
        {
            returnResponse = p.a(new u("Error: " + networkResponse.a));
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
        // Same encoding as AuthenticationRequest: "a" and "b" send "Basic YTpi".
        headers.put("Authorization", "Basic " + credential);
        headers.put("SessionTicket", sessionManager.getSessionTicket());
    }

    private String buildCredential(String username, String password)
    {
        return Base64.encodeToString((username + ":" + password).getBytes(), Base64.DEFAULT);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
