package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CategoriesRequest extends FenroroBaseRequest<Categories> {

    private int kioskId;
    private final p.b_2<Categories> categoriesListener;
    private f gson;

    public CategoriesRequest(int kioskId, p.b_2<Categories> categoriesListener, p.a_2 errorListener) {
        // This endpoint is anonymous: no SessionTicket header is added, only Accept-Language.
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/categories", kioskId), errorListener);

        this.categoriesListener = categoriesListener;
        this.gson = new f();
        this.kioskId = kioskId;
    }

    @Override
    protected p parseNetworkResponse(j response) {

        String responseString = new String(response.b);
        Categories categories = gson.a(responseString, Categories.class);

        // Any status other than exactly "success" becomes an error carrying the server message.
        if(categories.getStatus().equals("success"))
            return p.a(categories, getCacheEntry());

        return p.a(new u(categories.getMessage()));
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        d.a.a_2.a("Accept language (from device): " + Settings.getDeviceLanguageCode());
        // The header value is read on each call, so a language change on the device applies to
        // later requests.
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(Categories response) {
        this.categoriesListener.onResponse(response);
    }

    /**
     * Example: kioskId 7 gives "...anonymous/categories?kioskId=7".
     */
    private static String buildUrl(String subUrl, int kioskId){
        return "https://api.tv-services.example/" + subUrl + "?kioskId="+kioskId;
    }
}
