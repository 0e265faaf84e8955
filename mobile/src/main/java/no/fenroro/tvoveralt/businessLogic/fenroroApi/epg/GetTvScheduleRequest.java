package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import timber.log.Timber;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Make a request to fetch the TV schedule
 */
public class GetTvScheduleRequest extends FenroroBaseRequest<TvSchedule> {

    private Response.Listener<TvSchedule> mListener;
    private Gson mGson;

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
                                Response.Listener listener,
                                Response.ErrorListener errorListener) {
        // method 0 = GET
        super(0, buildUrl("fenroro/api/vod/epg/tvschedule", tvChannelIds, startDateTimeMstmp, endDateTimeMstmp), errorListener);
        // This builds the URL a second time, and each call reads partnerNumber from
        // FenroroApiManager again.
        Timber.d("buildUrl() " + buildUrl("fenroro/api/vod/epg/tvschedule", tvChannelIds, startDateTimeMstmp, endDateTimeMstmp));
        mListener = listener;
        mGson = new Gson();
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
    protected Response<TvSchedule> parseNetworkResponse(NetworkResponse response) {
        String jsonObject = new String(response.data);
        TvSchedule feed = mGson.fromJson(jsonObject, TvSchedule.class);
        // Only an exact "success" status is delivered. Otherwise the server message becomes the
        // error.
        if (feed.getStatus().equals("success"))
            return Response.success(feed, getCacheEntry());
        else
            return Response.error(new VolleyError(feed.getMessage()));
    }

    @Override
    protected void deliverResponse(TvSchedule response) {
        // Called without a null check, so a listener is required.
        mListener.onResponse(response);
    }
}
