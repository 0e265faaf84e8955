package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import com.android.volley.j;
import com.android.volley.p;
import com.android.volley.u;
import com.google.b.f;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Make a request to fetch the TV schedule
 */
public class GetTvScheduleRequest extends FenroroBaseRequest<TvSchedule> {

    private p.b_2<TvSchedule> mListener;
    private f mGson;

    /**
     * Creates a new request to get a TV Schedule Message
     *
     * @param numberOfItems      Number of items, not sent with the request
     * @param tvChannelIds       Channel ids
     * @param startDateTimeMstmp Start date
     * @param endDateTimeMstmp   End date
     * @param listener           Listener to receive the JSON response
     * @param errorListener      Error listener
     */
    public GetTvScheduleRequest(long numberOfItems,
                                String tvChannelIds,
                                long startDateTimeMstmp,
                                long endDateTimeMstmp,
                                p.b_2 listener,
                                p.a_2 errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/epg/tvschedule", tvChannelIds, startDateTimeMstmp, endDateTimeMstmp), errorListener);
        // This builds the URL a second time, and each call reads partnerNumber from
        // FenroroApiManager again.
        d.a.a_2.a("buildUrl() " + buildUrl("fenroro/api/vod/epg/tvschedule", tvChannelIds, startDateTimeMstmp, endDateTimeMstmp));
        mListener = listener;
        mGson = new f();
    }

    /**
     * partnerNumber is read from the FenroroApiManager singleton when the URL is built. It must be
     * set before construction, and later changes do not alter this request.
     */
    private static String buildUrl(String handler,
                                   String tvChannelIds,
                                   long startDateTimeMstmp,
                                   long endDateTimeMstmp) {
        // The times are written as plain decimal digits and tvChannelIds verbatim. For example,
        // ids X with times 1000 and 2000 give
        // ...?partnernumber=P&tvchannelids=X&startdatetime=1000&enddatetime=2000.
        String url = "https://api.services.fenroro.net/" + handler + "?"
                     + "partnernumber=" + FenroroApiManager.getInstance().partnerNumber
                     + "&tvchannelids=" + tvChannelIds
                     + "&startdatetime=" + startDateTimeMstmp
                     + "&enddatetime=" + endDateTimeMstmp;
        return url;
    }

    @Override
    protected p<TvSchedule> parseNetworkResponse(j response) {
        String jsonObject = new String(response.b);
        TvSchedule feed = mGson.a(jsonObject, TvSchedule.class);
        // Only an exact "success" status is delivered. Otherwise the server message becomes the
        // error.
        if (feed.getStatus().equals("success"))
            return p.a(feed, getCacheEntry());
        else
            return p.a(new u(feed.getMessage()));
    }

    @Override
    protected void deliverResponse(TvSchedule response) {
        // Called without a null check, so a listener is required.
        mListener.onResponse(response);
    }
}
