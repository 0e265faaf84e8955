/*
 * Fetches the name and partner number of the user behind a session, sending the ticket from the
 * constructor as a SessionTicket header. The body is mapped to User with gson. Because User has no
 * status, any non-null result goes to the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class UserRequest extends FenroroBaseRequest<User>
{
    private Response.Listener<User> listener;
    private Gson gson = new Gson();
    private String sessionTicket;

    public UserRequest(String sessionTicket, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/user"), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;
    }

    @Override
    protected Response<User> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // The bytes are decoded with the platform default charset, and any charset in the response
        // headers is ignored.
        String jsonString = new String(networkResponse.data);
        User response = gson.fromJson(jsonString, User.class);
        // With no status on User, any non-null object is returned. A null one gives null.
        return response != null ? Response.success(response, getCacheEntry()) : null;
    }

    @Override
    protected void deliverResponse(User response)
    {
        // When the body lacks them, the names read null and partnerNumber reads 0.
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        // The ticket is stored as given at construction and sent unchanged.
        headers.put("SessionTicket", sessionTicket);
    }

    private static String buildUrl(String requestPath)
    {
        return "https://api.tvprovider.example/" + requestPath;
    }
}
