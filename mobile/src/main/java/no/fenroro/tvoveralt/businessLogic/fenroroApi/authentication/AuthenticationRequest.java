/*
 * Authenticates against the provider in one of three ways, picked by the constructor: by IP
 * address, by username and password, or by upgrading an existing session ticket with username and
 * password. The chosen AuthenticateType is appended to the URL's method parameter and kept in
 * typeOfAuthentication. That field later decides which headers addAdditionalHeaders adds and
 * whether parseNetworkResponse turns a "failure" status into an error. Successful parses reach the
 * listener through deliverResponse.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import timber.log.Timber;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class AuthenticationRequest extends FenroroBaseRequest<Authentication>
{
    private final Response.Listener<Authentication> listener;
    /**
     * Set once by each constructor; both header building and failure handling branch on it.
     */
    private AuthenticateType typeOfAuthentication;
    private final Gson gson;
    /**
     * Base64 of "username:password"; the IP-address constructor leaves it null.
     */
    private String credential;
    /**
     * Set only by the upgrade constructor and sent as the SessionTicket header.
     */
    private String sessionTicket;

    public AuthenticationRequest(Response.Listener<Authentication> listener, Response.ErrorListener errorListener)
    {
        // Authentiserer med IP-adresse.
        super(0, buildUrl("tvprovider/api/authentication/authenticate?method=", AuthenticateType.BY_IP_ADDRESS), errorListener);
        this.listener = listener;
        gson = new Gson();

        typeOfAuthentication = AuthenticateType.BY_IP_ADDRESS;
    }

    public AuthenticationRequest(String username,
                                 String password,
                                 Response.Listener<Authentication> listener,
                                 Response.ErrorListener errorListener)
    {
        // Authentiserer med 1specified bruker
        super(0, buildUrl("tvprovider/api/authentication/authenticate?method=", AuthenticateType.BY_USERNAME), errorListener);
        this.listener = listener;
        gson = new Gson();

        typeOfAuthentication = AuthenticateType.BY_USERNAME;
        // For example, username "a" and password "b" give "YTpi", which is sent as "Basic YTpi".
        credential = buildCredential(username, password);
    }

    public AuthenticationRequest(String username,
                                 String password,
                                 String sessionTicket,
                                 Response.Listener<Authentication> listener,
                                 Response.ErrorListener errorListener)
    {
        // Oppgraderer session ticket fra midlertidlig til en som som man ble identifisert med
        super(0, buildUrl("tvprovider/api/authentication/authenticate?method=", AuthenticateType.UPGRADE_BY_USERNAME), errorListener);
        this.listener = listener;
        gson = new Gson();

        typeOfAuthentication = AuthenticateType.UPGRADE_BY_USERNAME;
        credential = buildCredential(username, password);
        this.sessionTicket = sessionTicket;
    }

    @Override
    protected Response<Authentication> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // Stays null if a 200 body parses to null, and in that case the method returns null
        // instead of a Response.
        Response<Authentication> returnResponse = null;

        // Hvis jeg får 200 tilbake, send videre, ellers, throw en error.
        if (networkResponse.statusCode == 200)
        {
            String jsonString = new String(networkResponse.data);
            Authentication authentication = gson.fromJson(jsonString, Authentication.class);

            // Ikke alle returstatuser er en error, spess. ikke når man autoriserer med ip adresse.
            if (authentication != null)
            {
                if (authentication.getStatus().equals("failure"))
                {
                    // For BY_IP_ADDRESS a "failure" status still reaches the listener as a
                    // success, so the caller has to check getStatus itself.
                    if (typeOfAuthentication != AuthenticateType.BY_IP_ADDRESS)
                    {
                        returnResponse = Response.error(new VolleyError("failure"));
                    }
                    else
                    {
                        returnResponse = Response.success(authentication, getCacheEntry());
                    }
                }
                else
                {
                    returnResponse = Response.success(authentication, getCacheEntry());
                }
            }
        }
        else
        {
            // Any status code other than 200 ends here, before the body is read.
            returnResponse = Response.error(new VolleyError("failure"));
        }

        return returnResponse;
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        // BY_IP_ADDRESS and BY_CUSTOMERNUMBER add no headers.
        if (typeOfAuthentication == AuthenticateType.BY_USERNAME)
        {
            headers.put("Authorization", "Basic " + credential);
        }
        else if (typeOfAuthentication == AuthenticateType.UPGRADE_BY_USERNAME)
        {
            // The upgrade sends both the credentials and the ticket that is being upgraded.
            headers.put("Authorization", "Basic " + credential);
            headers.put("SessionTicket", sessionTicket);
        }
    }

    private String buildCredential(String username, String password)
    {
        // NO_WRAP keeps the Base64 text on one line, as a header value needs; getBytes uses the
        // default charset.
        String result = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        // Only the username is logged; neither the password nor the encoded credential goes to the
        // log.
        Timber.d(String.format("buildCredential() username: %s", username));

        return result;
    }

    @Override
    protected void deliverResponse(Authentication response)
    {
        // Do not call on error.
        listener.onResponse(response);
    }

    private static String buildUrl(String requestPath, AuthenticateType authenticateType)
    {
        // The enum constant's name is appended as is, for example
        // ".../authenticate?method=BY_USERNAME".
        return "https://api.tvprovider.example/" + requestPath + authenticateType.toString();
    }

    public enum AuthenticateType
    {
        BY_CUSTOMERNUMBER,
        BY_USERNAME,
        BY_IP_ADDRESS,
        UPGRADE_BY_USERNAME
    }
}
