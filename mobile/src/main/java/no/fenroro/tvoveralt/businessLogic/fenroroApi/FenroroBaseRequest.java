/*
 * Base Volley request for the API. Every request gets a 20-second timeout, no retries and tag 0.
 * Headers are built fresh on each call: default headers first, then whatever a subclass adds. Any
 * network error is replaced by a single localized connection-lost message.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import android.content.pm.PackageManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;

public abstract class FenroroBaseRequest<T> extends Request<T> {

    public FenroroBaseRequest(final int method, final String url, final Response.ErrorListener listener) {
        super(method, url, listener);

        // 20000 ms timeout with 0 retries; the backoff multiplier of 1.0 has no effect when there
        // are no retries.
        this.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Every request gets the same tag, so cancelling by tag 0 on the queue cancels all of them
        // together.
        setTag(0);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        addDefaultHeaders(headers);
        // Subclass headers are added after the defaults, so they can overwrite Accept or
        // X-fenroro-client.
        addAdditionalHeaders(headers);
        return headers;
    }

    protected void addAdditionalHeaders(Map<String, String> headers) {
        // Do nothing in this overrideable method.
    }

    private void addDefaultHeaders(Map<String, String> headers) {
        headers.put("Accept", "application/json");

        try {
            FenroroApplication fenroroApplication = FenroroApplication.get();
            if (fenroroApplication != null) {
                PackageManager pm = fenroroApplication.getPackageManager();
                if (pm != null) {
                    // Gives values such as "Fenroro/<versionName> (AndroidPhone)", with the suffix
                    // chosen by Settings.isTablet.
                    String version = "Fenroro/" + pm.getPackageInfo(fenroroApplication.getPackageName(), 0).versionName;
                    if (Settings.isTablet) {
                        version += " (AndroidTablet)";
                    } else {
                        version += " (AndroidPhone)";
                    }
                    headers.put("X-fenroro-client", version);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the client header is left out and the request
            // still goes ahead.
            e.printStackTrace();
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The original error detail is discarded; the message is looked up under
        // "ConnectionLostKey", with noNetworkConnectionError also passed in.
        String errorMessage = FenroroApplication.get().getFenroroString("ConnectionLostKey", FenroroApplication.get(), R.string
            .noNetworkConnectionError);

        return super.parseNetworkError(new VolleyError(errorMessage));
    }
}
