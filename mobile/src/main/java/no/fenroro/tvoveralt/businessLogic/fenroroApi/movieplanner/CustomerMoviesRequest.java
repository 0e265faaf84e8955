package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.u;
import com.google.b.f;

import java.util.ArrayList;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CustomerMoviesRequest extends FenroroBaseRequest<CustomerMovies> {

    private p.b_2<CustomerMovies> responseListener;
    private f gson;

    private String sessionTicket;

    /**
     * Each id is unboxed while the URL is built, so a null list or a null element throws
     * NullPointerException in this constructor.
     */
    public CustomerMoviesRequest(String sessionTicket, ArrayList<Integer> fenroroIds, k<CustomerMovies> responseHandler, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/movie/customermovies", fenroroIds), errorListener);

        this.sessionTicket = sessionTicket;

        this.responseListener = responseHandler::onResponse;
        gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j networkResponse) {

        String jsonString = new String(networkResponse.b);
        CustomerMovies customerMovies = gson.a(jsonString, CustomerMovies.class);

        // Any status other than exactly "success" becomes an error carrying the server message.
        if(customerMovies.getStatus().equals("success")){
            return p.a(customerMovies, getCacheEntry());
        }else{
            return p.a(new u(customerMovies.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(CustomerMovies response) {
        if(responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }

    /**
     * Joins the ids with commas. Example: [3, 8] gives "...customermovies?fenroroId=3,8". An empty
     * list drops the "=" and leaves "...customermovies?fenroroId".
     */
    private static String buildUrl(String subUrl, ArrayList<Integer> fenroroIds){

        String url = "https://api.tv-services.example/" + subUrl + "?fenroroId=";

        for(int fenroroId : fenroroIds){
            url += Integer.toString(fenroroId) + ",";
        }

        // drops the trailing separator
        return url.substring(0, url.length()-1);
    }
}
