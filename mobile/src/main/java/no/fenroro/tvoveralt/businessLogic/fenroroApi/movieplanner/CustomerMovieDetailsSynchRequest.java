/*
 * Fetches the customer's relationship to a single movie (favorite, purchase, active and blocked
 * state) with a GET request sent under a session ticket. The constructor builds the URL and binds
 * the caller's RequestFuture as the listener. Volley then parses the body into
 * CustomerMovieDetails and turns any non-success status into an error. deliverResponse hands the
 * parsed object to the future, so a caller waiting on the future's get() receives it.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CustomerMovieDetailsSynchRequest extends FenroroBaseRequest<CustomerMovieDetails> {

    private Response.Listener<CustomerMovieDetails> responseListener;
    private Gson gson;

    private String sessionTicket;

    /**
     * The only constructor stores a method reference, so responseListener is never null. A null
     * responseHandler throws here instead.
     */
    public CustomerMovieDetailsSynchRequest(String sessionTicket, int fenroroId, RequestFuture<CustomerMovieDetails> responseHandler, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET, and the movie id travels only in the query string.
        super(0, buildUrl("fenroro/api/movieplanner/movie/customermoviedetails", fenroroId), errorListener);

        // The ticket is fixed here, so a request built before a session change still sends the old
        // one.
        this.sessionTicket = sessionTicket;

        this.responseListener = responseHandler::onResponse;
        gson = new Gson();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {

        // This decodes with the platform default charset and ignores any charset in the response
        // headers.
        String jsonString = new String(networkResponse.data);
        // Keys missing from the JSON leave Java defaults, such as false, 0 or null, in the fields.
        CustomerMovieDetails customerMovieDetails = gson.fromJson(jsonString, CustomerMovieDetails.class);

        // Any status other than exactly "success" becomes an error carrying the server message.
        if(customerMovieDetails.getStatus().equals("success")){
            return Response.success(customerMovieDetails, getCacheEntry());
        }else{
            return Response.error(new VolleyError(customerMovieDetails.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(CustomerMovieDetails response) {
        if(responseListener != null)
            responseListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        headers.put("SessionTicket", sessionTicket);
    }

    /**
     * Example: fenroroId 42 gives "...movie/customermoviedetails?fenroroId=42".
     */
    private static String buildUrl(String subUrl, int fenroroId){
        return "https://api.tv-services.example/" + subUrl + "?fenroroId="+fenroroId;
    }
}
