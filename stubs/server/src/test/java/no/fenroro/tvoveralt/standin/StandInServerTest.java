// Tests of the rules of the stand-in for the operator's API server, called through the JVM proxy
// settings it installs, with the app's own host names.
package no.fenroro.tvoveralt.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StandInServerTest {
    private static final String AUTH = "https://api.tvprovider.example/tvprovider/api/authentication/";
    private static final String MOVIEPLANNER = "https://api.tv-services.example/fenroro/api/movieplanner/";
    private static final String FAVORITES = "https://api.services.tvprovider.example//tvprovider/api/movieplanner/movie/favorites/";
    private static StandInServer server;
    private static OkHttpClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        server.installJvmSettings();
        client = new OkHttpClient();
    }

    @AfterClass
    public static void stop() throws IOException {
        server.stop();
    }

    private static String send(Request.Builder request) throws IOException {
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private static JsonObject get(String url, String ticket) throws IOException {
        Request.Builder r = new Request.Builder().url(url);
        if (ticket != null) r.header("SessionTicket", ticket);
        return JsonParser.parseString(send(r)).getAsJsonObject();
    }

    private static JsonObject post(String url, String ticket, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder r = new Request.Builder().url(url).post(body.build()).header("SessionTicket", ticket);
        return JsonParser.parseString(send(r)).getAsJsonObject();
    }

    private static JsonObject authenticate(String user, String password) throws IOException {
        Request.Builder r = new Request.Builder().url(AUTH + "authenticate?method=BY_USERNAME")
                .header("Authorization", Credentials.basic(user, password));
        return JsonParser.parseString(send(r)).getAsJsonObject();
    }

    private static String login(String user, String password) throws IOException {
        return authenticate(user, password).getAsJsonObject("data").getAsJsonObject("sessionTicket")
                .get("identifier").getAsString();
    }

    private static List<String> list(JsonArray array, String member) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject().get(member).getAsString());
        return out;
    }

    @Test
    public void credentialsDecideTheLogin() throws IOException {
        JsonObject wrong = authenticate("ola", "wrong");
        assertEquals("failure", wrong.get("status").getAsString());
        assertEquals("WRONG_CREDENTIALS", wrong.get("messageCode").getAsString());

        String ticket = login("ola", "fjord2024");
        assertEquals("AUTH_BY_USERNAME", get(AUTH + "status", ticket).get("value").getAsString());
        assertEquals("ANONYMOUS", get(AUTH + "status", "no-such-ticket").get("value").getAsString());
    }

    @Test
    public void ticketsAreCheckedAndEndAtLogout() throws IOException {
        String token = "https://api.tvprovider.example/tvprovider/api/chill/getToken";
        assertEquals("failure", get(token, "no-such-ticket").get("status").getAsString());

        String ticket = login("ola", "fjord2024");
        JsonObject data = get(token, ticket).getAsJsonObject("data");
        assertNotNull(data.get("token"));
        assertEquals(7001, data.get("userid").getAsLong());

        assertEquals("true", send(new Request.Builder().url(AUTH + "logout").header("SessionTicket", ticket)));
        assertFalse(get(AUTH + "keepalive", ticket).get("value").getAsBoolean());
        assertEquals("INVALID_SESSION",
                get(MOVIEPLANNER + "movie/customermoviedetails?fenroroId=1001", ticket).get("messageCode").getAsString());
    }

    @Test
    public void categoryAssetsAreSortedAndPaged() throws IOException {
        String url = MOVIEPLANNER + "anonymous/movies/categoryassets?kioskId=19&categories=10&offset=%d&count=%d&sorting=%s";
        JsonObject page = get(String.format(url, 1, 2, "ALPHABETICALLY"), null).getAsJsonObject("data");
        assertEquals(5, page.get("totalCount").getAsInt());
        assertEquals(List.of("Kaffe og kaos", "Nordlys"), list(page.getAsJsonArray("movieList"), "title"));

        JsonArray popular = get(String.format(url, 0, 1, "MOSTPOPULAR"), null).getAsJsonObject("data").getAsJsonArray("movieList");
        assertEquals(List.of("1002"), list(popular, "fenroroId"));
    }

    @Test
    public void favouritesBelongToTheirUser() throws IOException {
        String ola = login("ola", "fjord2024");
        String kari = login("kari", "nordlys");
        assertEquals("success", post(FAVORITES + "add", ola, "kioskId", "19", "fenroroId", "1002", "validateBackend", "true")
                .get("status").getAsString());

        JsonArray olas = get(FAVORITES.replace("//tv", "/tv") + "list?assetType=", ola).getAsJsonObject("data").getAsJsonArray("movieList");
        assertEquals(List.of("1002", "1001"), list(olas, "fenroroId"));
        assertEquals(0, get(FAVORITES + "list?assetType=movie", kari).getAsJsonObject("data").getAsJsonArray("movieList").size());

        assertEquals("success", post(FAVORITES + "remove", ola, "kioskId", "19", "fenroroId", "1002").get("status").getAsString());
        assertEquals("NOT_FAVORITE", post(FAVORITES + "remove", ola, "kioskId", "19", "fenroroId", "1002").get("messageCode").getAsString());
    }

    @Test
    public void purchaseIsUnpaidUnlessBillingIsSwitchedToPaid() throws IOException {
        String ticket = login("ola", "fjord2024");
        String purchase = "https://api.services.fenroro.net//fenroro/api/movieplanner/movie/purchase";
        String[] order = {"kioskId", "19", "fenroroId", "1005", "format", "HD", "platformId", "web", "siteId", "301",
                "purchasePrice", "39", "purchaseType", "rent"};
        String details = MOVIEPLANNER + "movie/customermoviedetails?fenroroId=1005";

        assertEquals("PAYMENT_NOT_COMPLETED", post(purchase, ticket, order).get("messageCode").getAsString());
        assertFalse(get(details, ticket).getAsJsonObject("data").get("isActive").getAsBoolean());

        server.setBillingPaid(true);
        try {
            assertEquals("success", post(purchase, ticket, order).get("status").getAsString());
        } finally {
            server.setBillingPaid(false);
        }
        assertTrue(get(details, ticket).getAsJsonObject("data").get("isActive").getAsBoolean());
        JsonObject play = post("https://api.services.fenroro.net//fenroro/api/movie/distribute/startplayingitem", ticket,
                "fenroroId", "1005", "clientId", "phone", "deviceId", "d1");
        assertTrue(play.getAsJsonObject("playItemResponse").get("isAllowedToPlay").getAsBoolean());
    }

    @Test
    public void streamHostsServeDashAndTheLicenceHostRefuses() throws IOException {
        String mpd = send(new Request.Builder().url("https://vod.stream.example/vod/1001/manifest.mpd"));
        assertTrue(mpd.contains("media=\"$RepresentationID$/seg-$Number$.m4s\""));
        try (Response segment = client.newCall(new Request.Builder()
                .url("https://vod.stream.example/vod/1001/video/seg-1.m4s").build()).execute()) {
            assertEquals(32 * 1024, segment.body().bytes().length);
        }
        try (Response licence = client.newCall(new Request.Builder()
                .url("https://license.drm.example/widevine/vod?media_pointer=901001").build()).execute()) {
            assertEquals(403, licence.code());
        }
        for (int i = 0; i < 2; i++) { // plain http goes through the second proxy, on a kept-alive connection
            try (Response image = client.newCall(new Request.Builder()
                    .url("http://img.tvservice.example/images/asset-1001.png").build()).execute()) {
                assertEquals("image/png", image.header("Content-Type"));
            }
        }
    }
}
