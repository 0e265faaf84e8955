// Stand-in for the operator's API server: routes each request by host and path to its handler. This
// file holds the authentication, session, app/country configuration, live TV, EPG and set-top-box
// endpoints; VodApi holds the VOD ones and MediaFiles the stream, image and licence hosts.
package no.fenroro.tvoveralt.standin;

import static no.fenroro.tvoveralt.standin.Call.fail;
import static no.fenroro.tvoveralt.standin.Call.noSession;
import static no.fenroro.tvoveralt.standin.Call.obj;
import static no.fenroro.tvoveralt.standin.Call.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Answers each request of the MockWebServer instances that use it. It first empties the listed
 * servers' request logs and lets MediaFiles answer. Otherwise it looks up a handler by host plus
 * path and runs it while holding the Store lock, so sessions, access tokens and per-account
 * set-top-box lists change one request at a time. Handlers read their inputs through Call and
 * answer with its ok, fail, json and text helpers. Logins create sessions, getChillStreamInfo
 * issues access tokens that verify keeps alive, and logout and stopAll drop them by ticket.
 * Set-top-box commands add and remove the events and series rules that the events and rules
 * endpoints list.
 */
final class ApiDispatcher extends Dispatcher {
    /**
     * Hosts the routes are keyed on; a request matches a handler only when its host and path
     * together equal one registered host + path exactly.
     */
    static final String TVPROVIDER = "api.tvprovider.example";
    static final String TVSERVICE = "api.tvservice.example";
    static final String TV_SERVICES = "api.tv-services.example";
    static final String FENRORO_NET = "api.services.fenroro.net";
    static final String SERVICES_TVPROVIDER = "api.services.tvprovider.example";
    static final String VENDOR = "api.services.vendor.example";
    /**
     * Prints EPG times as wall-clock minutes in the Europe/Oslo zone; the programme minutes are
     * counted from the epoch, so summer time moves the printed hour but not the stored value.
     */
    private static final DateTimeFormatter EPG_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Europe/Oslo"));

    private final Store store;
    private final MediaFiles media;
    /**
     * Keyed by host immediately followed by path, with no separator in between.
     */
    private final Map<String, Function<Call, MockResponse>> routes = new LinkedHashMap<>();
    /** MockWebServer keeps every request it has read; these servers' logs are emptied as requests come in. */
    final List<MockWebServer> servers = new ArrayList<>();

    ApiDispatcher(Store store) {
        this.store = store;
        // MediaFiles shares this Store, so the files it serves and the handlers here work on the
        // same data.
        this.media = new MediaFiles(store);
        String auth = "/tvprovider/api/authentication/";
        route(TVPROVIDER, auth + "authenticate", this::authenticate);
        route(TVPROVIDER, auth + "status", this::status);
        route(TVPROVIDER, auth + "keepalive", this::keepAlive);
        // The interval comes straight from the configuration and needs no session.
        route(TVPROVIDER, auth + "keepaliveinterval", c -> ok("value", store.data.config.keepAliveIntervalSeconds));
        route(TVPROVIDER, auth + "logout", this::logout);
        route(TVPROVIDER, auth + "user", this::user);
        // Alias look-up is also address-based, so it always gives the same failure as
        // BY_IP_ADDRESS.
        route(TVPROVIDER, auth + "allaliases", c -> noSubscriberAtAddress());
        route(TVPROVIDER, auth + "password/verify", this::verifyPassword);
        route(TVPROVIDER, "/tvprovider/api/chill/getToken", this::getToken);
        route(TVPROVIDER, "/tvprovider/api/tv/subscribers", this::subscriberPlatform);
        route(TVPROVIDER, "/tvprovider/api/tv/subscriber/current/platform", this::platformAtAddress);
        route(TVSERVICE, "/tvservice/api/chill/chillAppConfiguration", this::appConfiguration);
        route(TV_SERVICES, "/fenroro/api/menu/external/countryconfiguration", this::countryConfiguration);
        route(TVSERVICE, "/tvservice/api/chill/getChillStreams", this::chillStreams);
        route(TVSERVICE, "/tvservice/api/chill/getChillStreamInfo", this::chillStreamInfo);
        route(TVSERVICE, "/service/api/chill/stream/verify", this::verifyStream);
        route(TVSERVICE, "/tvservice/api/chill/stream/stopAll", this::stopAll);
        route(FENRORO_NET, "/fenroro/api/chill/getChillEPG", this::chillEpg);
        route(FENRORO_NET, "/fenroro/api/vod/epg/tvschedule", this::tvSchedule);
        route(FENRORO_NET, "/fenroro/api/vod/stb/accounts", this::stbAccounts);
        route(FENRORO_NET, "/fenroro/api/vod/stb/events", this::stbEvents);
        route(FENRORO_NET, "/fenroro/api/vod/stb/rules", this::stbRules);
        route(TVSERVICE, "/service/api/vod/stb/command", this::stbCommand);
        route(TVSERVICE, "/service/api/vod/stb/rulecommandbytvprogram", this::stbRuleByProgramme);
        route(TVSERVICE, "/service/api/vod/stb/rulecommandbyrule", this::stbRuleByRule);
        // VodApi registers after every route above, so any key of its own that equals one here
        // replaces that handler.
        new VodApi(store).register(this);
    }

    /**
     * Map.put replaces an earlier handler for the same host and path; it does not add a second
     * one.
     */
    void route(String host, String path, Function<Call, MockResponse> handler) {
        routes.put(host + path, handler);
    }

    /** Tunnel mode reads peek() before the CONNECT; the default would read the TLS hello as HTTP. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // A zero timeout takes only requests already logged and stops at the first null, so the
        // logs cannot grow however long the servers run. CONNECT requests are drained here too.
        for (MockWebServer server : servers) {
            while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
                // dropped: the stand-in keeps its own state
            }
        }
        if ("CONNECT".equals(request.getMethod())) return new MockResponse(); // opens the tunnel
        Call c = new Call(request);
        // Media hosts are tried first, and outside the store lock; a non-null answer ends
        // dispatch, so a route for a path MediaFiles serves is never reached.
        MockResponse file = media.serve(c);
        if (file != null) return file;
        Function<Call, MockResponse> handler = routes.get(c.host + c.path);
        // Any host or path without a handler gets a 404 JSON body naming the key that was tried.
        if (handler == null) {
            return Call.json(404, obj("status", "failure", "message", "No such endpoint: " + c.host + c.path));
        }
        // Requests can arrive on several servers at once; holding the Store monitor makes each
        // handler's reads and changes to sessions, tokens and set-top-box lists happen as one
        // step.
        synchronized (store) {
            return handler.apply(c);
        }
    }

    // ---- authentication and session ----

    private MockResponse authenticate(Call c) {
        String method = c.query("method");
        // Both username methods check the posted credentials first; a missing or wrong pair fails
        // before any session is created or changed.
        if ("BY_USERNAME".equals(method) || "UPGRADE_BY_USERNAME".equals(method)) {
            String[] credentials = c.credentials();
            Store.Account account = credentials == null ? null : store.login(credentials[0], credentials[1]);
            if (account == null) return fail("Wrong user name or password", "WRONG_CREDENTIALS");
            // UPGRADE_BY_USERNAME logs an existing session in. It keeps the ticket, swaps in the
            // account and clears the token getToken issued, so a new getToken is needed. Without a
            // valid ticket it creates a new session, like BY_USERNAME.
            Store.Session session = "UPGRADE_BY_USERNAME".equals(method) ? store.session(c.ticket()) : null;
            if (session == null) {
                session = store.newSession(account);
            } else {
                session.account = account;
                session.token = null;
            }
            return ok("data", obj("sessionTicket", obj("identifier", session.ticket)));
        }
        // Any other method name, including a missing one, gets UNSUPPORTED_METHOD.
        if ("BY_IP_ADDRESS".equals(method)) return noSubscriberAtAddress();
        return fail("Unsupported authentication method: " + method, "UNSUPPORTED_METHOD");
    }

    /** This server registers no subscriber by network address, so address-based look-ups find none. */
    private static MockResponse noSubscriberAtAddress() {
        return fail("No subscriber is registered for this address", "UNKNOWN_ADDRESS");
    }

    private MockResponse platformAtAddress(Call c) {
        // A null platformAtAddress means no subscriber at the address; any other value is returned
        // as that subscriber's platform.
        if (store.platformAtAddress == null) return noSubscriberAtAddress();
        return ok("value", obj("platform", store.platformAtAddress));
    }

    private MockResponse status(Call c) {
        Store.Session s = store.session(c.ticket());
        // A session whose account is null counts as ANONYMOUS, the same as an unknown ticket.
        return ok("value", s == null || s.account == null ? "ANONYMOUS" : "AUTH_BY_USERNAME");
    }

    private MockResponse keepAlive(Call c) {
        // Only checks that the ticket names a session; the session need not have an account.
        return store.session(c.ticket()) != null ? ok("value", true)
                : fail("Invalid or expired session ticket", "INVALID_SESSION", "value", false);
    }

    /** LogoutRequest reads the raw body as a boolean. */
    private MockResponse logout(Call c) {
        Store.Session s = store.session(c.ticket());
        if (s == null) return Call.text(200, "false");
        // Removing the session also drops every access token issued under its ticket, so streams
        // started in it fail their next verify.
        store.sessions.remove(s.ticket);
        store.accessTokens.values().removeIf(t -> s.ticket.equals(t.ticket));
        return Call.text(200, "true");
    }

    /** User carries no status, so a missing login is answered with HTTP 401. */
    private MockResponse user(Call c) {
        Store.Account a = store.account(c.ticket());
        // Both an unknown ticket and a session without an account get the 401.
        if (a == null) return Call.json(401, obj("status", "failure", "message", "Not logged in"));
        return Call.json(200, obj("firstName", a.user.firstName, "lastName", a.user.lastName,
                "partnerNumber", a.user.partnerNumber));
    }

    private MockResponse getToken(Call c) {
        Store.Session s = store.session(c.ticket());
        if (s == null || s.account == null) return fail("A logged-in session is needed", "NOT_LOGGED_IN");
        // Each call replaces the session's token with a new 32-character hex string, a random UUID
        // with its four dashes removed.
        s.token = java.util.UUID.randomUUID().toString().replace("-", "");
        return ok("data", obj("token", s.token, "userid", s.account.user.userId));
    }

    private MockResponse verifyPassword(Call c) {
        Store.Session s = store.session(c.ticket());
        if (s == null) return noSession();
        String[] credentials = c.credentials();
        // True only when the posted pair logs in to the very account object the session holds.
        // Wrong or missing credentials, or a session without an account, give false; an unknown
        // ticket fails with noSession instead.
        boolean identical = credentials != null && s.account != null
                && store.login(credentials[0], credentials[1]) == s.account;
        return ok("value", identical);
    }

    private MockResponse subscriberPlatform(Call c) {
        String[] credentials = c.credentials();
        // Authenticates by the posted credentials alone, not by the ticket, and answers with a
        // one-element array holding the account's platform.
        Store.Account a = credentials == null ? null : store.login(credentials[0], credentials[1]);
        if (a == null) return fail("Wrong user name or password", "WRONG_CREDENTIALS");
        JsonArray values = new JsonArray();
        values.add(obj("platform", a.user.platform));
        return ok("value", values);
    }

    // ---- configuration ----

    private MockResponse appConfiguration(Call c) {
        Map<String, Map<String, String>> strings = store.data.config.strings;
        String language = store.data.config.defaultLanguage;
        String asked = c.header("Accept-Language");
        if (asked != null) {
            // Only the first language tag counts, lower-cased; for "nn-NO,en;q=0.8" that gives
            // "nn-no", then the primary subtag "nn", which maps to "nb".
            String tag = asked.split("[,;]")[0].trim().toLowerCase();
            String primary = tag.split("[-_]")[0];
            if (primary.equals("no") || primary.equals("nn")) primary = "nb";
            // The full tag is tried before the primary one. When neither has strings, or there is
            // no header, defaultLanguage is kept.
            if (strings.containsKey(tag)) language = tag;
            else if (strings.containsKey(primary)) language = primary;
        }
        return ok("data", obj("language", language, "strings", strings.get(language)));
    }

    private MockResponse countryConfiguration(Call c) {
        Store.Account a = store.account(c.ticket());
        Store.Config cfg = store.data.config;
        // Only the kiosk id depends on the caller: a logged-in account's own, else the configured
        // default. The other values are the same for everyone.
        JsonObject strings = obj("chill.epg.AnonymousPartnerId", cfg.anonymousPartnerId,
                "chill.TvScrollBackEnabled", cfg.tvScrollBackEnabled,
                "movieplanner.kiosk.id", a != null ? a.user.kioskId : cfg.defaultKioskId,
                "common.countryCode", cfg.countryCode);
        return ok("data", obj("strings", strings));
    }

    // ---- live TV ----

    private boolean loggedIn(Call c) {
        return store.account(c.ticket()) != null;
    }

    private static boolean blocked(Store.Channel ch, String countryCode) {
        // A channel is blocked unless its countries contain the requested code exactly as sent,
        // with no case folding.
        return !ch.countries.contains(countryCode);
    }

    private MockResponse chillStreams(Call c) {
        String country = c.query("countryCode");
        boolean loggedIn = loggedIn(c);
        JsonArray list = new JsonArray();
        // Every channel is listed, even a blocked or login-only one; the flags below tell the app
        // what it may play.
        for (Store.Channel ch : store.data.channels) {
            JsonArray logos = new JsonArray();
            logos.add(obj("name", "XSITE_HIGH_RESOLUTION_LOGO", "logoUrl", Store.imageUrl("channel-hd", ch.id)));
            boolean blocked = blocked(ch, country);
            // loginRestricted is true only for a login-only channel and a caller without an
            // account. Scroll-back minutes drop to 0 for all channels when scroll-back is switched
            // off.
            JsonObject o = obj("id", ch.id, "name", ch.name, "logo", Store.imageUrl("channel", ch.id),
                    "loginRestricted", ch.loginRequired && !loggedIn, "blocked", blocked,
                    "castingRestricted", ch.castingRestricted, "alternativeLogo", logos,
                    "maxScrollBackMinutes", store.data.config.tvScrollBackEnabled ? ch.maxScrollBackMinutes : 0);
            // blockedMessage is present only on blocked channels.
            if (blocked) o.addProperty("blockedMessage", ch.name + " is not available in " + country);
            list.add(o);
        }
        return ok("data", obj("chillStreams", list));
    }

    private MockResponse chillStreamInfo(Call c) {
        // A missing streamID is looked up as -1. The checks run in this order, so a blocked
        // channel reports GEO_BLOCKED even to a caller who is not logged in.
        Store.Channel ch = store.channel(c.intParam("streamID", -1));
        if (ch == null) return fail("Unknown stream", "UNKNOWN_STREAM");
        if (blocked(ch, c.query("countryCode"))) return fail(ch.name + " is not available in your country", "GEO_BLOCKED");
        if (ch.loginRequired && !loggedIn(c)) return fail("Log in to watch " + ch.name, "LOGIN_REQUIRED");
        // Each successful call issues a new access token, bound to the caller's session ticket, or
        // to null without a session, and stamped now for the verify window. Earlier tokens stay in
        // the map.
        Store.AccessToken token = new Store.AccessToken();
        Store.Session s = store.session(c.ticket());
        token.ticket = s == null ? null : s.ticket;
        token.streamId = ch.id;
        token.lastSeen = store.now();
        store.accessTokens.put(token.token, token);
        String base = "https://live.stream.example/live/" + ch.id;
        JsonArray streams = new JsonArray();
        // Both manifests share one pointerId, 800000 plus the channel id; channel 12 gives 800012.
        streams.add(obj("platform", "web", "url", base + "/channel.ism/manifest", "type", "live", "pointerId", 800000 + ch.id));
        streams.add(obj("platform", "web-dash", "url", base + "/manifest.mpd", "type", "live", "pointerId", 800000 + ch.id));
        JsonObject access = obj("mustUseCallback", true,
                "callbackInterval", store.data.config.streamCallbackIntervalSeconds, "accessToken", token.token);
        return ok("data", obj("streamId", ch.id, "name", ch.name, "rightsRequired", ch.rightsRequired,
                "streams", streams, "contentAccessData", access));
    }

    private static String blankToNull(String s) {
        // Trims the value and turns "" or spaces into null, so a token issued without a session
        // matches a request that sends no ticket or a blank one.
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** An access token stays valid while it is verified at least every third callback interval. */
    private MockResponse verifyStream(Call c) {
        Store.AccessToken t = c.form("accessToken") == null ? null : store.accessTokens.get(c.form("accessToken"));
        Store.Session s = store.session(c.ticket());
        // The token must exist and name the posted streamId as text, so a token for channel 5
        // needs "5"; "05" fails. With a known session its ticket must equal the token's; otherwise
        // the raw ticket is compared. The age limit is 3000 times the interval in seconds; for 30
        // s that is 90000.
        boolean valid = t != null && String.valueOf(t.streamId).equals(c.form("streamId"))
                && Objects.equals(t.ticket, s == null ? blankToNull(c.ticket()) : s.ticket)
                && store.now() - t.lastSeen <= 3000L * store.data.config.streamCallbackIntervalSeconds;
        if (!valid) return fail("Stream access is no longer valid", "ACCESS_DENIED", "value", false);
        // Only a successful verify moves lastSeen, so the window slides forward; a failed one
        // leaves the token in the map unchanged.
        t.lastSeen = store.now();
        return ok("value", true);
    }

    private MockResponse stopAll(Call c) {
        Store.Session s = store.session(c.ticket());
        if (s == null) return noSession();
        // The count is the size difference; with 3 tokens before and 1 after, the answer is
        // "Stopped 2 stream(s)".
        int before = store.accessTokens.size();
        store.accessTokens.values().removeIf(t -> s.ticket.equals(t.ticket));
        return ok("value", "Stopped " + (before - store.accessTokens.size()) + " stream(s)");
    }

    // ---- EPG ----

    private List<Store.Channel> channels(String commaList) {
        List<Store.Channel> out = new ArrayList<>();
        // A null list gives no channels. Ids that are not numbers, or not known to the store, are
        // skipped; order and repeats are kept, so " 3,x,3" yields channel 3 twice.
        for (String id : commaList == null ? new String[0] : commaList.split(",")) {
            try {
                Store.Channel ch = store.channel(Integer.parseInt(id.trim()));
                if (ch != null) out.add(ch);
            } catch (NumberFormatException ignored) {
                // not a channel id
            }
        }
        return out;
    }

    /**
     * Programmes overlapping [now - minutesInPast, now + minutesInFuture]; when fewer than
     * numberOfItems, the following programmes are added until there are that many.
     */
    private MockResponse chillEpg(Call c) {
        long now = store.nowMinute();
        // Negative offsets are clamped to 0; minutesInPast 30 and minutesInFuture 60 ask for
        // minutes now-30 through now+60.
        long from = now - Math.max(0, c.intParam("minutesInPast", 0));
        long to = now + Math.max(0, c.intParam("minutesInFuture", 0));
        int count = c.intParam("numberOfItems", 1);
        JsonArray channels = new JsonArray();
        for (Store.Channel ch : channels(c.query("streamID"))) {
            List<Store.Programme> list = store.programmes(ch, from, to);
            // With the default count of 1, padding happens only when the window is empty; 0 or
            // less never pads. Each pass asks the store for the single minute where the last
            // programme ends (or `from`) and appends the first result, so a window holding 2
            // programmes with count 4 takes two passes.
            while (list.size() < count) {
                long end = list.isEmpty() ? from : list.get(list.size() - 1).endMinute;
                list.add(store.programmes(ch, end, end).get(0));
            }
            JsonArray programmes = new JsonArray();
            for (Store.Programme p : list) {
                // Minutes times 60 give epoch seconds for EPG_TIME. seriesEpisodeId repeats the
                // programme id for series programmes and is null otherwise.
                programmes.add(obj("id", p.id(), "name", p.slot.name, "description", p.slot.description,
                        "channelId", ch.id, "channelName", ch.name,
                        "startTime", EPG_TIME.format(Instant.ofEpochSecond(p.startMinute * 60)),
                        "endTime", EPG_TIME.format(Instant.ofEpochSecond(p.endMinute * 60)),
                        "seriesId", p.slot.seriesId, "seriesEpisodeId", p.slot.seriesId == null ? null : p.id()));
            }
            // The channel id is sent as a string here, while tvSchedule sends it as a number.
            channels.add(obj("id", String.valueOf(ch.id), "name", ch.name, "tvProgram", programmes));
        }
        return ok("tvChannel", channels);
    }

    private MockResponse tvSchedule(Call c) {
        long partner = c.longParam("partnernumber", -1);
        // Only the anonymous partner number or one belonging to a stored account is accepted. A
        // missing partnernumber is read as -1.
        boolean known = partner == store.data.config.anonymousPartnerId
                || store.accounts.values().stream().anyMatch(a -> a.user.partnerNumber == partner);
        if (!known) return fail("Unknown partner number " + c.query("partnernumber"), "UNKNOWN_PARTNER");
        // Milliseconds become minutes by floor division: 5999999 gives 99. A missing startdatetime
        // gives -1, which fails the check below, and a missing enddatetime gives -1, which is
        // below any valid start.
        long from = Math.floorDiv(c.longParam("startdatetime", -1), 60_000L);
        long to = Math.floorDiv(c.longParam("enddatetime", -1), 60_000L);
        // from equal to to is allowed and asks for the programmes at that one minute.
        if (from < 0 || to < from) return fail("Invalid time window", "INVALID_WINDOW");
        JsonArray list = new JsonArray();
        for (Store.Channel ch : channels(c.query("tvchannelids"))) {
            JsonArray programmes = new JsonArray();
            for (Store.Programme p : store.programmes(ch, from, to)) {
                JsonObject o = store.programmeJson(p);
                // The channel is given once per list entry, so its id is removed from each
                // programme. Description and seriesId are added; seriesEpisodeId is added only for
                // series programmes.
                o.remove("channelId");
                o.addProperty("description", p.slot.description);
                o.addProperty("seriesId", p.slot.seriesId);
                if (p.slot.seriesId != null) o.addProperty("seriesEpisodeId", p.id());
                programmes.add(o);
            }
            list.add(obj("tvChannel", obj("id", ch.id, "name", ch.name), "tvPrograms", programmes));
        }
        return ok("scheduleList", list);
    }

    // ---- set-top boxes ----

    private MockResponse stbAccounts(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        // Gson serialises the account's whole set-top-box account list as it is stored.
        return ok("value", Call.GSON.toJsonTree(a.user.stbAccounts));
    }

    /**
     * Searches every account entry with the given id, then its boxes by decoder id, and returns
     * the first match; null when either id is unknown.
     */
    private static Store.SetTopBox box(Store.Account a, String accountId, String decoderId) {
        for (Store.StbAccount acc : a.user.stbAccounts) {
            if (!acc.accountId.equals(accountId)) continue;
            for (Store.SetTopBox b : acc.setTopBoxes) if (b.decoderId.equals(decoderId)) return b;
        }
        return null;
    }

    private static boolean on(Call c, String accountId, String decoderId) {
        // Compares with the request's accountid and settopboxid parameters; a missing parameter
        // never matches.
        return accountId.equals(c.param("accountid")) && decoderId.equals(c.param("settopboxid"));
    }

    /** Events of programmes that have ended are done and dropped. */
    private MockResponse stbEvents(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        if (box(a, c.param("accountid"), c.param("settopboxid")) == null) return unknownBox();
        // The pruning covers the account's events on every box, not only the requested one, and
        // counts a programme as ended at or before the current minute. Events are pruned only when
        // this endpoint is called.
        a.stbEvents.removeIf(e -> e.programme.endMinute <= store.nowMinute());
        JsonArray list = new JsonArray();
        for (Store.StbEvent e : a.stbEvents) {
            if (on(c, e.accountId, e.decoderId)) list.add(obj("type", e.type, "tvProgram", store.programmeJson(e.programme)));
        }
        return ok("value", list);
    }

    private MockResponse stbRules(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        if (box(a, c.param("accountid"), c.param("settopboxid")) == null) return unknownBox();
        JsonArray list = new JsonArray();
        // Rules are not pruned. Only the requested box's rules are listed, and tvProgram is added
        // only when the rule holds a programme.
        for (Store.StbRule r : a.stbRules) {
            if (!on(c, r.accountId, r.decoderId)) continue;
            JsonObject o = obj("id", r.id, "actionType", r.actionType, "ruleType", r.ruleType, "title", r.title,
                    "tvChannel", obj("id", r.channel.id, "name", r.channel.name));
            if (r.programme != null) o.add("tvProgram", store.programmeJson(r.programme));
            list.add(o);
        }
        return ok("value", list);
    }

    private static MockResponse unknownBox() {
        return fail("Unknown set-top box for this customer", "UNKNOWN_STB");
    }

    /** Common checks of the command calls; null when the box may take the command. */
    private MockResponse refuseBox(Store.Account a, Store.SetTopBox box, String actionType) {
        // The order fixes which error comes back: session, known box, box online, valid action
        // type, then recording ability, which is checked only for Record.
        if (a == null) return noSession();
        if (box == null) return unknownBox();
        if (!box.online) return fail(box.name + " is offline", "STB_OFFLINE");
        // Action types are matched without regard to case, so "record" and "AUTOTUNE" pass.
        if (!"Record".equalsIgnoreCase(actionType) && !"Autotune".equalsIgnoreCase(actionType)) {
            return fail("Unknown action type " + actionType, "UNKNOWN_ACTION");
        }
        if ("Record".equalsIgnoreCase(actionType) && !box.recordable) return fail(box.name + " cannot record", "STB_NOT_RECORDABLE");
        return null;
    }

    private static String canonical(String actionType) {
        // Anything that is not Record becomes Autotune, so callers pass only a type refuseBox has
        // accepted. Spelling is normalised, so duplicate checks work across letter case.
        return "Record".equalsIgnoreCase(actionType) ? "Record" : "Autotune";
    }

    private Store.StbEvent findEvent(Store.Account a, Call c, String type, Store.Programme p) {
        for (Store.StbEvent e : a.stbEvents) {
            // An event is identified by box, canonical type and programme id, so one programme can
            // hold both a Record and an Autotune event on the same box.
            if (on(c, e.accountId, e.decoderId) && e.type.equals(type) && e.programme.id().equals(p.id())) return e;
        }
        return null;
    }

    private Store.StbEvent addEvent(Store.Account a, Call c, String type, Store.Programme p) {
        Store.StbEvent e = new Store.StbEvent();
        // The ids are copied as sent; box() has already matched them exactly against the account's
        // lists.
        e.accountId = c.param("accountid");
        e.decoderId = c.param("settopboxid");
        e.type = type;
        e.programme = p;
        a.stbEvents.add(e);
        return e;
    }

    private MockResponse stbCommand(Call c) {
        Store.Account a = store.account(c.ticket());
        String actionType = c.param("actiontype");
        MockResponse refused = refuseBox(a, a == null ? null : box(a, c.param("accountid"), c.param("settopboxid")), actionType);
        if (refused != null) return refused;
        Store.Programme p = store.programme(c.param("tvprogramuniqueid"));
        // The programme is looked up only after the box checks pass, so an offline box reports
        // STB_OFFLINE even for an unknown programme id.
        if (p == null) return fail("Unknown programme", "UNKNOWN_PROGRAMME");
        String type = canonical(actionType);
        Store.StbEvent existing = findEvent(a, c, type, p);
        // Add rejects a programme that has already ended and then a duplicate event. Delete has no
        // time check, but it needs the event still to exist, and stbEvents may already have pruned
        // it.
        if ("Add".equalsIgnoreCase(c.param("actionname"))) {
            if (p.endMinute <= store.nowMinute()) return fail(p.slot.name + " has ended", "PROGRAMME_ENDED");
            if (existing != null) return fail(type + " is already set for " + p.slot.name, "DUPLICATE");
            addEvent(a, c, type, p);
            return ok("value", true);
        }
        if ("Delete".equalsIgnoreCase(c.param("actionname"))) {
            if (existing == null) return fail("No such " + type + " event", "UNKNOWN_EVENT");
            a.stbEvents.remove(existing);
            return ok("value", true);
        }
        // Any actionname other than Add or Delete fails, after the programme has been found.
        return fail("Unknown action " + c.param("actionname"), "UNKNOWN_ACTION");
    }

    /** A series link records the programme and every later one of the same name on the channel. */
    private MockResponse stbRuleByProgramme(Call c) {
        Store.Account a = store.account(c.ticket());
        String actionType = c.param("actiontype");
        MockResponse refused = refuseBox(a, a == null ? null : box(a, c.param("accountid"), c.param("settopboxid")), actionType);
        if (refused != null) return refused;
        // refuseBox also lets Autotune through, so this endpoint rejects it itself, after the box
        // checks.
        if (!"Record".equalsIgnoreCase(actionType)) return fail("Rules are for recordings only", "UNKNOWN_ACTION");
        Store.Programme p = store.programme(c.param("tvprogramuniqueid"));
        if (p == null) return fail("Unknown programme", "UNKNOWN_PROGRAMME");
        Store.StbRule existing = null;
        // A rule matches by box, the same Channel object and the programme's title; the loop keeps
        // the last match.
        for (Store.StbRule r : a.stbRules) {
            if (on(c, r.accountId, r.decoderId) && r.channel == p.channel && r.title.equals(p.slot.name)) existing = r;
        }
        if ("Add".equalsIgnoreCase(c.param("ruleaction"))) {
            if (existing != null) return fail("A series recording of " + p.slot.name + " exists", "DUPLICATE");
            Store.StbRule r = new Store.StbRule();
            r.id = store.nextRuleId();
            r.accountId = c.param("accountid");
            r.decoderId = c.param("settopboxid");
            r.actionType = "Record";
            r.ruleType = "SeriesLink";
            r.title = p.slot.name;
            r.channel = p.channel;
            r.programme = p;
            a.stbRules.add(r);
            // Adding the rule also schedules this programme's recording, unless it has ended or a
            // Record event exists already. Later episodes are not added here.
            if (p.endMinute > store.nowMinute() && findEvent(a, c, "Record", p) == null) addEvent(a, c, "Record", p);
            return ok("value", true);
        }
        if ("Delete".equalsIgnoreCase(c.param("ruleaction"))) {
            // Delete removes only the rule; Record events it scheduled stay until they end or are
            // deleted.
            if (existing == null) return fail("No series recording of " + p.slot.name, "UNKNOWN_RULE");
            a.stbRules.remove(existing);
            return ok("value", true);
        }
        return fail("Unknown rule action " + c.param("ruleaction"), "UNKNOWN_ACTION");
    }

    private MockResponse stbRuleByRule(Call c) {
        Store.Account a = store.account(c.ticket());
        // Unlike the other commands, removing by rule id does not check whether the box is online
        // or can record.
        if (a == null) return noSession();
        if (box(a, c.param("accountid"), c.param("settopboxid")) == null) return unknownBox();
        if (!"Delete".equalsIgnoreCase(c.param("ruleaction"))) return fail("Unknown rule action " + c.param("ruleaction"), "UNKNOWN_ACTION");
        // The iterator's remove deletes the first rule of this box whose id, as text, equals
        // ruleid; removing through the list while looping over it would throw
        // ConcurrentModificationException.
        for (Iterator<Store.StbRule> it = a.stbRules.iterator(); it.hasNext(); ) {
            Store.StbRule r = it.next();
            if (on(c, r.accountId, r.decoderId) && String.valueOf(r.id).equals(c.param("ruleid"))) {
                it.remove();
                return ok("value", true);
            }
        }
        return fail("No rule " + c.param("ruleid"), "UNKNOWN_RULE");
    }
}
