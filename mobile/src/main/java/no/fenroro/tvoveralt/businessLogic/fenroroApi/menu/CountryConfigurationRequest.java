/*
 * Sends a high-priority Volley GET to the country-configuration endpoint, with the session ticket
 * added as a header. The response body is turned into a CountryConfiguration by Gson and handed to
 * the listener. Unlike the movieplanner requests, no status field is checked here, so any body
 * Gson can parse counts as a success.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.menu;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CountryConfigurationRequest extends FenroroBaseRequest<CountryConfiguration> {

    private Request.Priority mPriority;

    private final Response.Listener<CountryConfiguration> mListener;
    private Gson mGson;
    private String mSessionTicket;

    public CountryConfigurationRequest(String sessionTicket, Response.Listener<CountryConfiguration> listener, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET; the URL has no query string.
        super(0, buildUrl("fenroro/api/menu/external/countryconfiguration"), errorListener);

        mPriority = Request.Priority.HIGH;
        mListener = listener;
        mGson = new Gson();
        mSessionTicket = sessionTicket;
    }

    @Override
    protected Response<CountryConfiguration> parseNetworkResponse(NetworkResponse networkResponse) {

        // Decodes the bytes with the platform default charset, not with a charset taken from the
        // response headers.
        String jsonString = new String(networkResponse.data);
        CountryConfiguration result = mGson.fromJson(jsonString, CountryConfiguration.class);

        // No status check: a parsed body always reaches deliverResponse, and a parse failure
        // surfaces as an exception from Gson.
        return Response.success(result, getCacheEntry());
    }

    @Override
    protected void deliverResponse(CountryConfiguration response) {
        mListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Called by the base request when headers are assembled; the ticket given to the
        // constructor is sent as is.
        headers.put("SessionTicket", mSessionTicket);
    }

    @Override
    public Request.Priority getPriority() {
        // HIGH lets Volley dispatch this request ahead of requests with normal priority that are
        // already queued.
        return mPriority;
    }

    private static String buildUrl(String subUrl) {
        return "https://api.tv-services.example/" + subUrl;
    }
}
