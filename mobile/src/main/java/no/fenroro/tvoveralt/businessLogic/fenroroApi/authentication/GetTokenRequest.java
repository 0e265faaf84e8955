/*
 * Fetches a token and user id for an existing session. The constructor stores the ticket and
 * listener, and addAdditionalHeaders sends the ticket as a SessionTicket header. The reply is
 * mapped to GetToken and delivered only when its status is exactly "success".
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class GetTokenRequest extends FenroroBaseRequest<GetToken>
{
    private Response.Listener<GetToken> listener;
    private Gson gson = new Gson();
    private String sessionTicket;

    /**
     * The ticket travels as a SessionTicket header, not in the URL.
     */
    public GetTokenRequest(String sessionTicket, Response.Listener<GetToken> listener, Response.ErrorListener errorListener)
    {
        // Method 0 is Volley's GET. The URL takes no query, so the ticket reaches the server only
        // through the header.
        super(0, buildUrl(), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;
    }

    @Override
    protected Response<GetToken> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // The bytes are decoded with the platform default charset, and any charset in the response
        // headers is ignored.
        String jsonString = new String(networkResponse.data);
        GetToken response = gson.fromJson(jsonString, GetToken.class);
        // Only the exact status "success" returns the token. Any other status is replaced by a VolleyError.
        return response.getStatus().equals("success") ?
               Response.success(response, getCacheEntry()) :
               Response.error(new VolleyError("error"));
    }

    @Override
    protected void deliverResponse(GetToken response)
    {
        // Here data.token holds the token. data.userid reads 0 when the body leaves it out.
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        headers.put("SessionTicket", sessionTicket);
    }

    private static String buildUrl()
    {
        return "https://api.tvprovider.example/tvprovider/api/chill/getToken";
    }
}
