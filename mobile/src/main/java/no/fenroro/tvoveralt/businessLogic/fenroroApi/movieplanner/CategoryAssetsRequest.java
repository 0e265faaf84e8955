/*
 * Fetches the movies in given categories for a kiosk with an anonymous GET, then parses them into
 * CategoryAssets. One constructor delivers through a plain listener. The other adapts a
 * RequestFuture, so a caller can block on its get() for the result. Both build the same URL, and
 * only bodies with status "success" are delivered.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CategoryAssetsRequest extends FenroroBaseRequest<CategoryAssets> {

    private Response.Listener<CategoryAssets> responseListener;
    private Gson gson;

    public CategoryAssetsRequest(int kioskId, String categoryIds, String sorting, RequestFuture<CategoryAssets> responseHandler, Response.ErrorListener errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/movies/categoryassets", kioskId, categoryIds, sorting), errorListener);

        // The method reference makes deliverResponse complete the future; errors still go only to
        // errorListener.
        this.responseListener = responseHandler::onResponse;
        gson = new Gson();
    }

    public CategoryAssetsRequest(int kioskId, String categoryIds, String sorting, Response.Listener<CategoryAssets> responseListener, Response.ErrorListener errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/movies/categoryassets", kioskId, categoryIds, sorting), errorListener);

        this.responseListener = responseListener;
        gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {

        String jsonString = new String(networkResponse.data);
        CategoryAssets categoryAssets = gson.fromJson(jsonString, CategoryAssets.class);

        // The status must match "success" exactly; anything else becomes a VolleyError holding the
        // server message.
        if(categoryAssets.getStatus().equals("success")){
            return Response.success(categoryAssets, getCacheEntry());
        }else{
            return Response.error(new VolleyError(categoryAssets.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(CategoryAssets response) {
        // Guards delivery so that a null listener passed to the second constructor does not throw.
        if(responseListener != null)
            responseListener.onResponse(response);
    }

    private static String buildUrl(String subUrl, int kioskId, String categoryIds, String sorting){

        // For example, kioskId 7, categoryIds "1,2" and sorting "s" give
        // "...categoryassets?kioskId=7&categories=1,2&offset=0&count=1000&sorting=s". Paging is
        // fixed, so at most 1000 movies come back, and the strings are inserted unencoded.
        return String.format("%s%s?kioskId=%s&categories=%s&offset=0&count=1000&sorting=%s",
                "https://api.tv-services.example/",
                subUrl,
                Integer.valueOf(kioskId),
                categoryIds,
                sorting);
    }
}
