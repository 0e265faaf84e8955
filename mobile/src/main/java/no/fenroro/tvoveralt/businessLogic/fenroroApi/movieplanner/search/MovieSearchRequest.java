/*
 * GET request that parses a title-search reply into MovieList. A status of success goes to the
 * listener; any other status becomes a VolleyError with the server's message. It also adds an
 * Accept-Language header from FenroroApiManager's current country code.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class MovieSearchRequest extends FenroroBaseRequest<MovieList> {
    private Response.Listener<MovieList> listener;

    private Gson gson = new Gson();

    public MovieSearchRequest(String url, Response.Listener<MovieList> listener, Response.ErrorListener errorListener){
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    public MovieSearchRequest(String url,Response.ErrorListener erro){
        super(Method.GET, url, erro);
    }



    @Override
    protected Response<MovieList> parseNetworkResponse(NetworkResponse networkResponse) {
        String raw = new String(networkResponse.data);
        MovieList movieList = gson.fromJson(raw, MovieList.class);
        // Comparing from the literal side means a missing status is treated as failure rather than
        // throwing.
        if("success".equals(movieList.status)){
            return Response.success(movieList, getCacheEntry());
        }else{
            return Response.error(new VolleyError(movieList.message));
        }
    }

    @Override
    protected void deliverResponse(MovieList response) {
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Calling super first keeps the base headers. Accept-Language is added only when a country
        // code is set, and it replaces any earlier value.
        super.addAdditionalHeaders(headers);
        String countryCode = FenroroApiManager.getInstance().countryCode;
        if(countryCode!=null)
            headers.put("Accept-Language", countryCode);
    }
}
