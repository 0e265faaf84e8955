/*
 * Builds a GET request for the chill stream listing: the constructor fixes the URL with the
 * country code, addAdditionalHeaders attaches the optional language and session ticket,
 * parseNetworkResponse maps the body to GetChillStreams with Gson, and deliverResponse passes that
 * object to the listener given at construction.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * Makes a query towards API that returns currently available chill streams
 */
public class GetChillStreamsRequest extends FenroroBaseRequest<GetChillStreams> {
    private final Response.Listener<GetChillStreams> mListener;
    private Gson mGson;
    private String mSessionTicket;
    private String mLanguage;

    /**
     * countryCode goes into the URL unencoded; null gives "countryCode=null".
     */
    public GetChillStreamsRequest(String sessionTicket, String language, String countryCodeString, Response.Listener<GetChillStreams> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl("tvservice/api/chill/getChillStreams", countryCodeString), errorListener);
        mListener = listener;
        mGson = new Gson();
        mSessionTicket = sessionTicket;
        mLanguage = language;
    }

    @Override
    protected Response<GetChillStreams> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String json = new String(response.data);
        // Any parsed body counts as success; the status field is not checked here.
        GetChillStreams result = mGson.fromJson(json, GetChillStreams.class);
        return Response.success(result, getCacheEntry());
    }

    @Override
    protected void deliverResponse(GetChillStreams response) {
        mListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Each header is skipped when its value is null, so a missing language or ticket is left
        // out rather than sent as text.
        if (mLanguage != null) {
            headers.put("Accept-Language", mLanguage);
        }
        if (mSessionTicket != null) {
            headers.put("SessionTicket", mSessionTicket);
        }
    }

    /**
     * Example: functionName "tvservice/api/chill/getChillStreams" with "NO" gives the base
     * followed by tvservice/api/chill/getChillStreams?countryCode=NO.
     */
    private static String buildUrl(String functionName, String countryCodeString) {
        String urlBase = "https://api.tvservice.example/";

        String url = urlBase + functionName + "?countryCode=" + countryCodeString;
        return url;
    }
}
