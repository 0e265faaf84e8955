package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Make a request to get chill EPG
 */
public class GetChillEPGRequest extends FenroroBaseRequest<GetChillEPG> {

    /**
     * Unlike the set-top box requests, this request adds no SessionTicket header.
     */
    private p.b_2<GetChillEPG> mListener;
    private f mGson;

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
                              p.b_2 listener,
                              p.a_2 errorLister) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/chill/getChillEPG",
                          streamID,
                          numberOfItems,
                          minutesInPast,
                          minutesInFuture,
                          countryCode),
              errorLister);
        mListener = listener;
        mGson = new f();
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
    protected p<GetChillEPG> parseNetworkResponse(j response) {
        String jsonObject = new String(response.b);
        GetChillEPG feed = mGson.a(jsonObject, GetChillEPG.class);
        // Only an exact "success" status is delivered. Any other status becomes an error built
        // from the server message.
        if (feed.getStatus().equals("success"))
            return p.a(feed, getCacheEntry());
        else
            return p.a(new u(feed.getMessage()));
    }

    @Override
    protected void deliverResponse(GetChillEPG response) {
        // mListener is called without a null check, so a null listener fails only when a response
        // arrives.
        mListener.onResponse(response);
    }
}
