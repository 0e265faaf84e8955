package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Asks for the current subscriber's platform without sending credentials or a ticket.
 */
public class GetPlatformByIpRequest extends FenroroBaseRequest<GetPlatformByIp>
{
    private p.b_2<GetPlatformByIp> listener;
    private f gson = new f();

    public GetPlatformByIpRequest(p.b_2<GetPlatformByIp> listener, p.a_2 errorListener)
    {
        super(0, buildUrl(), errorListener);

        this.listener = listener;
    }

    @Override
    protected p<GetPlatformByIp> parseNetworkResponse(j networkResponse)
    {
        String jsonString = new String(networkResponse.b);
        GetPlatformByIp response = gson.a(jsonString, GetPlatformByIp.class);
        // There is no status or null check. Whatever gson.a returns is handed on.
        return p.a(response, getCacheEntry());
    }

    @Override
    protected void deliverResponse(GetPlatformByIp response)
    {
        listener.onResponse(response);
    }

    private static String buildUrl()
    {
        return "https://api.tvprovider.example/tvprovider/api/tv/subscriber/current/platform";
    }
}
