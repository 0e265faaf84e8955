package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Asks for the alias list with no extra headers, so the server decides from the connection alone.
 */
public class AllaliasesRequest extends FenroroBaseRequest<Allaliases>
{
    private p.b_2<Allaliases> listener;
    private f gson = new f();

    public AllaliasesRequest(p.b_2<Allaliases> listener, p.a_2 errorListener)
    {
        super(0, buildUrl(), errorListener);

        this.listener = listener;
    }

    @Override
    protected p<Allaliases> parseNetworkResponse(j networkResponse)
    {
        // The body bytes are decoded with the platform default charset. No charset is taken from
        // the response headers.
        String jsonString = new String(networkResponse.b);
        Allaliases response = gson.a(jsonString, Allaliases.class);
        // Only the exact status "success" returns the object. Any other status, even "Success", is
        // replaced by a u.
        return response.getStatus().equals("success") ? p.a(response, getCacheEntry())
                : p.a(new u("error"));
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
