package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.toolbox.k;
import com.android.volley.u;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CustomerMovieDetailsSynchRequest extends FenroroBaseRequest<CustomerMovieDetails> {

    private p.b_2<CustomerMovieDetails> responseListener;
    private f gson;

    private String sessionTicket;

    /**
     * The only constructor stores a method reference, so responseListener is never null. A null
     * responseHandler throws here instead.
     */
    public CustomerMovieDetailsSynchRequest(String sessionTicket, int fenroroId, k<CustomerMovieDetails> responseHandler, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/movieplanner/movie/customermoviedetails", fenroroId), errorListener);

        this.sessionTicket = sessionTicket;

        this.responseListener = responseHandler::onResponse;
        gson = new f();
    }

    @Override
    protected p parseNetworkResponse(j networkResponse) {

        String jsonString = new String(networkResponse.b);
        CustomerMovieDetails customerMovieDetails = gson.a(jsonString, CustomerMovieDetails.class);

        // Any status other than exactly "success" becomes an error carrying the server message.
        if(customerMovieDetails.getStatus().equals("success")){
            return p.a(customerMovieDetails, getCacheEntry());
        }else{
            return p.a(new u(customerMovieDetails.getMessage()));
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
