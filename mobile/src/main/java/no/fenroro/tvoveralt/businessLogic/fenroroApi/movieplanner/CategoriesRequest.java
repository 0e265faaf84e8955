/*
 * Requests the movie category tree for a kiosk without a session ticket, sending the device
 * language as Accept-Language. The body is parsed into Categories. The listener only receives
 * bodies with status "success"; any other status becomes a VolleyError with the server message.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import timber.log.Timber;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CategoriesRequest extends FenroroBaseRequest<Categories> {

    private int kioskId;
    private final Response.Listener<Categories> categoriesListener;
    private Gson gson;

    public CategoriesRequest(int kioskId, Response.Listener<Categories> categoriesListener, Response.ErrorListener errorListener) {
        // This is an anonymous GET: the kiosk id goes only into the query string.
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/categories", kioskId), errorListener);

        this.categoriesListener = categoriesListener;
        this.gson = new Gson();
        this.kioskId = kioskId;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {

        String responseString = new String(response.data);
        Categories categories = gson.fromJson(responseString, Categories.class);

        // The comparison is exact, so any other status string goes to the error branch below.
        if(categories.getStatus().equals("success"))
            return Response.success(categories, getCacheEntry());

        return Response.error(new VolleyError(categories.getMessage()));
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Logs the language before it is sent so the header value can be traced in debug output.
        Timber.d("Accept language (from device): " + Settings.getDeviceLanguageCode());
        // The server picks the category titles' language from this header.
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(Categories response) {
        this.categoriesListener.onResponse(response);
    }

    private static String buildUrl(String subUrl, int kioskId){
        // For example, kioskId 42 gives ".../anonymous/categories?kioskId=42".
        return "https://api.tv-services.example/" + subUrl + "?kioskId="+kioskId;
    }
}
