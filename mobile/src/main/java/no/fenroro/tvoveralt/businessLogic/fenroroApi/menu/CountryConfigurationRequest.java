package no.fenroro.tvoveralt.businessLogic.fenroroApi.menu;

import com.android.volley.j;
import com.android.volley.n;
import com.android.volley.p;
import com.google.b.f;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class CountryConfigurationRequest extends FenroroBaseRequest<CountryConfiguration> {

    private n.a_2 mPriority;

    private final p.b_2<CountryConfiguration> mListener;
    private f mGson;
    private String mSessionTicket;

    public CountryConfigurationRequest(String sessionTicket, p.b_2<CountryConfiguration> listener, p.a_2 errorListener) {
        super(0, buildUrl("fenroro/api/menu/external/countryconfiguration"), errorListener);

        // This is the only request shown that sets a priority; the others do not override
        // getPriority().
        mPriority = n.a_2.HIGH;
        mListener = listener;
        mGson = new f();
        mSessionTicket = sessionTicket;
    }

    @Override
    protected p<CountryConfiguration> parseNetworkResponse(j networkResponse) {

        String jsonString = new String(networkResponse.b);
        CountryConfiguration result = mGson.a(jsonString, CountryConfiguration.class);

        // Unlike the movieplanner requests, there is no status check, so the parsed object is
        // passed on whatever the server reports.
        return p.a(result, getCacheEntry());
    }

    @Override
    protected void deliverResponse(CountryConfiguration response) {
        mListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Sends the ticket given at construction; a request built before the session changes keeps
        // using the old one.
        headers.put("SessionTicket", mSessionTicket);
    }

    @Override
    public n.a_2 getPriority() {
        return mPriority;
    }

    /**
     * The base already ends with a slash, so subUrl must not start with one.
     */
    private static String buildUrl(String subUrl) {
        return "https://api.tv-services.example/" + subUrl;
    }
}
