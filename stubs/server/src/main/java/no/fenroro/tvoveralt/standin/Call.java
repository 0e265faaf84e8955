// Stand-in for the operator's API server: one incoming request (URL rebuilt for proxied and tunnelled
// requests, query and form parameters, headers) and the JSON answers built for it.
package no.fenroro.tvoveralt.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Call {
    static final Gson GSON = new Gson();

    final RecordedRequest request;
    final HttpUrl url;
    final String host;
    /** Path with repeated slashes collapsed: the app writes some URLs as "host//path". */
    final String path;
    private final Map<String, String> form = new LinkedHashMap<>();

    Call(RecordedRequest request) {
        this.request = request;
        this.url = rebuildUrl(request);
        this.host = url == null ? "" : url.host();
        this.path = url == null ? "" : url.encodedPath().replaceAll("/{2,}", "/");
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl parsed = HttpUrl.parse("http://form.invalid/?" + request.getBody().readUtf8());
            if (parsed != null) {
                for (String name : parsed.queryParameterNames()) form.put(name, parsed.queryParameter(name));
            }
        }
    }

    /**
     * A plain proxy request carries the absolute URL in its request line; a tunnelled one carries
     * only the path, with the host in Host (HTTP/1.1) or :authority (HTTP/2).
     */
    private static HttpUrl rebuildUrl(RecordedRequest request) {
        String line = request.getRequestLine();
        String[] parts = line == null ? new String[0] : line.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        if (target.startsWith("http://") || target.startsWith("https://")) return HttpUrl.parse(target);
        String authority = request.getHeader("Host");
        if (authority == null) authority = request.getHeader(":authority");
        if (authority == null) return null;
        String scheme = request.getHandshake() != null ? "https" : "http";
        return HttpUrl.parse(scheme + "://" + authority + (target.startsWith("/") ? target : "/" + target));
    }

    String method() {
        return request.getMethod();
    }

    String header(String name) {
        return request.getHeader(name);
    }

    String query(String name) {
        return url.queryParameter(name);
    }

    String form(String name) {
        return form.get(name);
    }

    /** Query parameter, else form parameter. */
    String param(String name) {
        String value = query(name);
        return value != null ? value : form(name);
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    String ticket() {
        return header("SessionTicket");
    }

    /**
     * "user:password" from an Authorization header, with or without the "Basic " prefix; the app
     * Base64-encodes with line breaks, so the MIME decoder is used.
     */
    String[] credentials() {
        String value = header("Authorization");
        if (value == null) return null;
        value = value.trim();
        if (value.regionMatches(true, 0, "Basic ", 0, 6)) value = value.substring(6).trim();
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- answers ----

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    /** status "success" plus the given members. */
    static MockResponse ok(Object... keyValues) {
        JsonObject o = obj(keyValues);
        o.addProperty("status", "success");
        return json(200, o);
    }

    /** An API-level refusal: HTTP 200 with status "failure", as the request classes read it. */
    static MockResponse fail(String message, String messageCode, Object... keyValues) {
        JsonObject o = obj(keyValues);
        o.addProperty("status", "failure");
        o.addProperty("message", message);
        o.addProperty("messageCode", messageCode);
        return json(200, o);
    }

    static MockResponse noSession() {
        return fail("Invalid or expired session ticket", "INVALID_SESSION");
    }

    static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
    }
}
