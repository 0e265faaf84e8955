package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class GetTokenRequest extends FenroroBaseRequest<GetToken>
{
    private p.b_2<GetToken> listener;
    private f gson = new f();
    private String sessionTicket;

    /**
     * The ticket travels as a SessionTicket header, not in the URL.
     */
    public GetTokenRequest(String sessionTicket, p.b_2<GetToken> listener, p.a_2 errorListener)
    {
        super(0, buildUrl(), errorListener);
        this.sessionTicket = sessionTicket;
        this.listener = listener;
    }

    @Override
    protected p<GetToken> parseNetworkResponse(j networkResponse)
    {
        String jsonString = new String(networkResponse.b);
        GetToken response = gson.a(jsonString, GetToken.class);
        // Only the exact status "success" returns the token. Any other status is replaced by a u.
        return response.getStatus().equals("success") ?
               p.a(response, getCacheEntry()) :
               p.a(new u("error"));
    }

    @Override
    protected void deliverResponse(GetToken response)
    {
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
