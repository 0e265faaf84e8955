/*
 * Volley GET for the chill app configuration; the body is parsed with Gson into
 * ChillAppConfiguration and handed to the listener. The URL is fixed at construction from a
 * constant base and path. When a language is given, addAdditionalHeaders sends it as
 * Accept-Language.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class ChillAppConfigurationRequest extends FenroroBaseRequest<ChillAppConfiguration> {
    private final Response.Listener<ChillAppConfiguration> mListener;
    private Gson mGson;
    private String mLanguage;
    private String mModifiedSince;

    public ChillAppConfigurationRequest(String language, Response.Listener<ChillAppConfiguration> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl("tvservice/api/chill/chillAppConfiguration"), errorListener);
        mListener = listener;
        mGson = new Gson();
        mLanguage = language;
    }

    @Override
    protected Response<ChillAppConfiguration> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data);
        // If the body is not valid JSON, fromJson throws a JsonSyntaxException out of
        // parseNetworkResponse.
        ChillAppConfiguration result = mGson.fromJson(json, ChillAppConfiguration.class);
        return Response.success(result, getCacheEntry());
    }

    @Override
    protected void deliverResponse(ChillAppConfiguration response) {
        mListener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers) {
        // With a null language, no Accept-Language header is added.
        if (mLanguage != null) {
            headers.put("Accept-Language", mLanguage);
        }

        if (mModifiedSince != null) {
            headers.put("If-Modified-Since", mModifiedSince);
        }
    }

    /**
     * Joins the constant base with the function path, so the path must not start with a slash.
     */
    private static String buildUrl(String functionName) {
        String urlBase = "https://api.tvservice.example/";

        String url = urlBase + functionName;
        return url;
    }

}
