/*
 * A Volley request that turns a JSON response body into type T with the shared Gson and adds a
 * SessionTicket header from the session manager. A response counts as a success only when its
 * status is "success"; any other status becomes a VolleyError whose text is the server's message.
 * Results are delivered to the RequestFuture, which the constructor also passes up as the error
 * listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

public class AuthenticatedRequest<T extends FenroroBaseGson> extends FenroroBaseRequest<T> {

    @Inject
    public static ISessionManager sessionManager;
    @Inject public static Gson gson;

    private final Class<T> type;
    private final RequestFuture<T> future;

    public AuthenticatedRequest(int method, String url, RequestFuture<T> future, Class<T> type) {
        super(method, url, future);
        this.future = future;
        this.type = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T gsonObject;
        // new String(bytes) decodes with the platform default charset.
        gsonObject = gson.fromJson(new String(response.data), type);

        // Putting the constant first means a missing (null) status leads to an error response
        // instead of an exception.
        if ("success".equals(gsonObject.status)) {
            return Response.success(gsonObject, getCacheEntry());
        } else {
            return Response.error(new VolleyError(gsonObject.getMessage()));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();

        // The base class builds a new map on each call, so adding the ticket here does not affect
        // other requests.
        headers.put("SessionTicket", sessionManager.getSessionTicket());

        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        future.onResponse(response);
    }

}
