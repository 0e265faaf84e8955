/*
 * Fetches the signed-in customer's movie relationships for a list of movie ids with a
 * session-ticket GET. The ids are joined into one query parameter. The body is parsed into
 * CustomerMovies and delivered through a RequestFuture, so a caller can block on the future for
 * the result. Only a body with status "success" is delivered; any other status becomes a
 * VolleyError with the server message.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CustomerMoviesRequest extends FenroroBaseRequest<CustomerMovies> {

    private Response.Listener<CustomerMovies> responseListener;
    private Gson gson;

    private String sessionTicket;

    /**
     * The only constructor takes a RequestFuture, which is adapted to a listener the same way as
     * in CategoryAssetsRequest.
     */
    public CustomerMoviesRequest(String sessionTicket, ArrayList<Integer> fenroroIds, RequestFuture<CustomerMovies> responseHandler, Response.ErrorListener errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/movie/customermovies", fenroroIds), errorListener);

        this.sessionTicket = sessionTicket;

        this.responseListener = responseHandler::onResponse;
        gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {

        String jsonString = new String(networkResponse.data);
        CustomerMovies customerMovies = gson.fromJson(jsonString, CustomerMovies.class);

        // The comparison is exact; any other status routes the server message to errorListener.
        if(customerMovies.getStatus().equals("success")){
            return Response.success(customerMovies, getCacheEntry());
        }else{
            return Response.error(new VolleyError(customerMovies.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(CustomerMovies response) {
        // Guards delivery so that a null listener does not throw.
        if(responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // The ticket identifies the customer whose relationships to these movies are returned.
        headers.put("SessionTicket", sessionTicket);
    }

    /**
     * Joins the ids with commas. Example: [3, 8] gives "...customermovies?fenroroId=3,8". An empty
     * list drops the "=" and leaves "...customermovies?fenroroId".
     */
    private static String buildUrl(String subUrl, ArrayList<Integer> fenroroIds){

        // The base string ends in "=", so the final substring below removes a character even when
        // no ids are added.
        String url = "https://api.tv-services.example/" + subUrl + "?fenroroId=";

        for(int fenroroId : fenroroIds){
            // Each id is followed by a comma, so the last character is always a separator or the
            // "=".
            url += Integer.toString(fenroroId) + ",";
        }

        // drops the trailing separator
        return url.substring(0, url.length()-1);
    }
}
