package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Make a request to get chill EPG
 */
public class GetChillEPGRequest extends FenroroBaseRequest<GetChillEPG> {

    /**
     * Unlike the set-top box requests, this request adds no SessionTicket header.
     */
    private Response.Listener<GetChillEPG> mListener;
    private Gson mGson;

    /**
     * Creates a new request to get the chill EPG
     *
     * @param streamID           select master tv channel
     * @param numberOfItems      number of items to return
     * @param countryCode        select country code
     * @param minutesInPast      Amount of minutes to return epg entries in the past
     * @param minutesInFuture    Amount of minutes to return epg entries in the future
     * @param listener           Listener to receive the JSON response
     * @param errorLister        Error listener
     */
    public GetChillEPGRequest(String streamID,
                              int numberOfItems,
                              String countryCode,
                              int minutesInPast,
                              int minutesInFuture,
                              Response.Listener listener,
                              Response.ErrorListener errorLister) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/chill/getChillEPG",
                          streamID,
                          numberOfItems,
                          minutesInPast,
                          minutesInFuture,
                          countryCode),
              errorLister);
        mListener = listener;
        mGson = new Gson();
    }

    /**
     * The parameter order differs from the constructor: countryCode comes last here. Both minute
     * counts are int, so swapping them still compiles.
     */
    private static String buildUrl(String handler,
                                   String streamID,
                                   int numberOfItems,
                                   int minutesInPast,
                                   int minutesInFuture,
                                   String countryCode) {
        // Values are appended verbatim, in this order. For example, S, 10, no, 60 and 120 give
        // ...getChillEPG?streamID=S&numberOfItems=10&countryCode=no&minutesInPast=60&minutesInFuture=120.
        String url = "https://api.services.fenroro.net/" + handler + "?"
                     + "streamID=" + streamID
                     + "&numberOfItems=" + numberOfItems
                     + "&countryCode=" + countryCode
                     + "&minutesInPast=" + minutesInPast
                     + "&minutesInFuture=" + minutesInFuture;
        return url;
    }

    @Override
    protected Response<GetChillEPG> parseNetworkResponse(NetworkResponse response) {
        String jsonObject = new String(response.data);
        GetChillEPG feed = mGson.fromJson(jsonObject, GetChillEPG.class);
        // Only an exact "success" status is delivered. Any other status becomes an error built
        // from the server message.
        if (feed.getStatus().equals("success"))
            return Response.success(feed, getCacheEntry());
        else
            return Response.error(new VolleyError(feed.getMessage()));
    }

    @Override
    protected void deliverResponse(GetChillEPG response) {
        // mListener is called without a null check, so a null listener fails only when a response
        // arrives.
        mListener.onResponse(response);
    }
}
