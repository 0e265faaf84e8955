/*
 * Volley GET for one stream's info, with the stream id and country code in the query string. The
 * retry policy allows a 10 s timeout and no retries, and the session ticket and language are sent
 * as headers when they are non-null. parseNetworkResponse turns any status other than "success"
 * into a VolleyError carrying the server message, so only successful payloads reach the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import timber.log.Timber;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class GetChillStreamInfoSynchRequest extends FenroroBaseRequest<GetChillStreamInfo> {
    private final int initialTimeoutMs = 10000;
    private final int maxNumRetries = 0;
    private final float backOffMultiplier = 1f;
    private final Response.Listener<GetChillStreamInfo> listener;
    private Gson gson;
    private String sessionTicket;
    private String language;

    public GetChillStreamInfoSynchRequest(String sessionTicket, String language, int streamId, String countryCodeString, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl(streamId, countryCodeString), errorListener);

        // A null country code is only logged. The URL already contains the text null, because
        // string concatenation renders a null that way.
        if (countryCodeString == null) {
            Timber.d("The call is failing because countryCode is null");
        }

        this.listener = listener;
        gson = new Gson();
        this.sessionTicket = sessionTicket;
        this.language = language;
        // With maxNumRetries at 0 the backoff multiplier never comes into play; exactly one
        // attempt is made, with a 10000 ms timeout.
        setRetryPolicy(new DefaultRetryPolicy(
                initialTimeoutMs,
                maxNumRetries,
                backOffMultiplier));
    }

    private static String buildUrl(int channelId, String countryCodeString) {
        String urlBase = "https://api.tvservice.example/";
        String serviceId = "tvservice/api/chill/getChillStreamInfo";

        // Example: id 7 with code "NO" gives the base, then
        // getChillStreamInfo?streamID=7&countryCode=NO.
        String url = urlBase + serviceId + "?streamID=" + channelId + "&countryCode=" + countryCodeString;
        return url;
    }

    @Override
    protected Response<GetChillStreamInfo> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        // The body carries an access token, so only its size is logged
        Timber.d("GetChillStreamInfoSynchRequest: " + json.length() + " bytes");
        GetChillStreamInfo result = gson.fromJson(json, GetChillStreamInfo.class);
        // A null status makes getStatus().equals throw instead of returning an error response.
        if (result.getStatus().equals("success")) {
            return Response.success(result, getCacheEntry());
        } else {
            return Response.error(new VolleyError(result.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(GetChillStreamInfo response) {
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        if (language != null) {
            headers.put("Accept-Language", language);
        }
        if (sessionTicket != null) {
            headers.put("SessionTicket", sessionTicket);
        }
    }
}
