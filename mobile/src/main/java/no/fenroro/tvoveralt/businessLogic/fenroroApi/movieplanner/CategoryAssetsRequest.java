package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.u;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CategoryAssetsRequest extends FenroroBaseRequest<CategoryAssets> {

    private p.b_2<CategoryAssets> responseListener;
    private f gson;

    public CategoryAssetsRequest(int kioskId, String categoryIds, String sorting, k<CategoryAssets> responseHandler, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/movies/categoryassets", kioskId, categoryIds, sorting), errorListener);

        // The method reference is bound right away, so a null responseHandler throws
        // NullPointerException in this constructor. The null check in deliverResponse only matters
        // for the other constructor.
        this.responseListener = responseHandler::onResponse;
        gson = new f();
    }

    public CategoryAssetsRequest(int kioskId, String categoryIds, String sorting, p.b_2<CategoryAssets> responseListener, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/anonymous/movies/categoryassets", kioskId, categoryIds, sorting), errorListener);

        this.responseListener = responseListener;
        gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j networkResponse) {

        String jsonString = new String(networkResponse.b);
        CategoryAssets categoryAssets = gson.a(jsonString, CategoryAssets.class);

        // Any status other than exactly "success" becomes an error carrying the server message.
        if(categoryAssets.getStatus().equals("success")){
            return p.a(categoryAssets, getCacheEntry());
        }else{
            return p.a(new u(categoryAssets.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(CategoryAssets response) {
        if(responseListener != null)
            responseListener.onResponse(response);
    }

    private static String buildUrl(String subUrl, int kioskId, String categoryIds, String sorting){

        // Always asks for at most 1000 items from offset 0. categoryIds and sorting are inserted
        // without encoding. Example: kioskId 7, categoryIds "12" and sorting "title" give
        // "...categoryassets?kioskId=7&categories=12&offset=0&count=1000&sorting=title".
        return String.format("%s%s?kioskId=%s&categories=%s&offset=0&count=1000&sorting=%s",
                "https://api.tv-services.example/",
                subUrl,
                Integer.valueOf(kioskId),
                categoryIds,
                sorting);
    }
}
