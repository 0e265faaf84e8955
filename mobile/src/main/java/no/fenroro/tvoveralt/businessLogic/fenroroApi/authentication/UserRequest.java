package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class UserRequest extends FenroroBaseRequest<User>
{
    private p.b_2<User> listener;
    private f gson = new f();
    private String sessionTicket;

    public UserRequest(String sessionTicket, p.b_2 listener, p.a_2 errorListener)
    {
        super(0, buildUrl("tvprovider/api/authentication/user"), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;
    }

    @Override
    protected p<User> parseNetworkResponse(j networkResponse)
    {
        String jsonString = new String(networkResponse.b);
        User response = gson.a(jsonString, User.class);
        // With no status on User, any non-null object is returned. A null one gives null.
        return response != null ? p.a(response, getCacheEntry()) : null;
    }

    @Override
    protected void deliverResponse(User response)
    {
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
