/*
 * Fetches the alias list. Volley hands the raw reply to parseNetworkResponse, which decodes it
 * into Allaliases and keeps it only when the status is "success". deliverResponse then passes it
 * to the listener given at construction, and failures go to the error listener held by the base
 * class.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class AllaliasesRequest extends FenroroBaseRequest<Allaliases>
{
    private Response.Listener<Allaliases> listener;
    private Gson gson = new Gson();

    public AllaliasesRequest(Response.Listener<Allaliases> listener, Response.ErrorListener errorListener)
    {
        // Method 0 is Volley's GET, and the URL is fixed, so the request takes no parameters.
        super(0, buildUrl(), errorListener);

        this.listener = listener;
    }

    @Override
    protected Response<Allaliases> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // Decoded with the platform's default charset, not one taken from the response headers.
        String jsonString = new String(networkResponse.data);
        Allaliases response = gson.fromJson(jsonString, Allaliases.class);
        // Only the exact status "success" returns the object. Any other status, even "Success", is
        // replaced by a VolleyError.
        return response.getStatus().equals("success") ? Response.success(response, getCacheEntry())
                : Response.error(new VolleyError("error"));
    }

    @Override
    protected void deliverResponse(Allaliases response)
    {
        listener.onResponse(response);
    }

    private static String buildUrl()
    {
        return "https://api.tvprovider.example/tvprovider/api/authentication/allaliases";
    }
}
