/*
 * Sends a request for the current subscriber's platform and hands the gson-mapped GetPlatformByIp
 * to the listener. The constructor fixes the URL and stores the listener. The parsed object is
 * then passed unchanged from parseNetworkResponse to deliverResponse.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Asks for the current subscriber's platform without sending credentials or a ticket.
 */
public class GetPlatformByIpRequest extends FenroroBaseRequest<GetPlatformByIp>
{
    private Response.Listener<GetPlatformByIp> listener;
    private Gson gson = new Gson();

    public GetPlatformByIpRequest(Response.Listener<GetPlatformByIp> listener, Response.ErrorListener errorListener)
    {
        // Method 0 is Volley's GET. buildUrl is static because it runs as a super() argument,
        // before any field is set.
        super(0, buildUrl(), errorListener);

        this.listener = listener;
    }

    @Override
    protected Response<GetPlatformByIp> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // The bytes are decoded with the platform default charset, and any charset in the response
        // headers is ignored.
        String jsonString = new String(networkResponse.data);
        GetPlatformByIp response = gson.fromJson(jsonString, GetPlatformByIp.class);
        // There is no status or null check. Whatever gson.fromJson returns is handed on.
        return Response.success(response, getCacheEntry());
    }

    @Override
    protected void deliverResponse(GetPlatformByIp response)
    {
        // The object can be null here when gson found no JSON in the body, for example an empty
        // one.
        listener.onResponse(response);
    }

    private static String buildUrl()
    {
        return "https://api.tvprovider.example/tvprovider/api/tv/subscriber/current/platform";
    }
}
