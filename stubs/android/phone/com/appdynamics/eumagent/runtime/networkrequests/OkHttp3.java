// Stand-in for the AppDynamics EUM agent runtime's OkHttp 3 hooks (com.appdynamics.eumagent.runtime.networkrequests):
// they keep the URL of the last request and change nothing.
package com.appdynamics.eumagent.runtime.networkrequests;

import okhttp3.Request;

public final class OkHttp3 {
    private static volatile String lastRequestUrl;

    private OkHttp3() {
    }

    public static void requestBuilderBuilt(Request.Builder builder) {
    }

    public static void requestBuilt(Request request) {
        if (request != null) {
            lastRequestUrl = request.url().toString();
        }
    }

    /** The URL of the last request passed to requestBuilt, or null. */
    public static String getLastRequestUrl() {
        return lastRequestUrl;
    }
}
