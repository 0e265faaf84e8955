/*
 * Asks the subscribers endpoint for the user's platform with a GET that carries the username and
 * password in the Authorization header. parseNetworkResponse decodes the body into GetPlatform and
 * picks the first listed platform. It accepts the reply only when the status is "success" and that
 * platform is not "HUAWEI". Accepted replies reach the listener through deliverResponse.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

public class GetPlatformRequest extends FenroroBaseRequest<GetPlatform>
{
    private Response.Listener<GetPlatform> listener;
    private Gson gson = new Gson();
    private String userName;
    private String password;

    public GetPlatformRequest(String userName, String password, Response.Listener<GetPlatform> listener, Response.ErrorListener errorListener)
    {
        super(0, buildUrl(), errorListener);

        this.userName = userName;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected Response<GetPlatform> parseNetworkResponse(NetworkResponse networkResponse)
    {
        String jsonString = new String(networkResponse.data);
        GetPlatform response = gson.fromJson(jsonString, GetPlatform.class);
        // Null when the list is missing or empty.
        String platform = response.values != null && !response.values.isEmpty() ? response.values.get(0).platform : null;
        // For example, "success" with [{"platform":"HUAWEI"}] gives an error. "success" with an
        // empty list passes, because "HUAWEI".equals(null) is false.
        return response.getStatus().equals("success") && !"HUAWEI".equals(platform)? Response.success(response, getCacheEntry())
            : Response.error(new VolleyError("error"));
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        // Rebuilt from the stored fields each time headers are requested; the value is the bare
        // Base64 text with no "Basic " prefix.
        String base = Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);
        headers.put("Authorization", base);
    }

    @Override
    protected void deliverResponse(GetPlatform response)
    {
        listener.onResponse(response);
    }

    private static String buildUrl()
    {
        return "https://api.tvprovider.example/tvprovider/api/tv/subscribers";
    }
}
