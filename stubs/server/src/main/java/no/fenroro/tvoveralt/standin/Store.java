// Stand-in for the operator's API server: its data set (read from standin-data.json) and its state
// (sessions, tokens, favourites, bookmarks, purchases, playing items, set-top-box events and rules),
// plus the programme schedule computed around any time from the channels' repeating slot lists.
package no.fenroro.tvoveralt.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongSupplier;

final class Store {
    static final long DAY = 24L * 3600 * 1000;

    // ---- data set, filled by Gson from the JSON resource ----
    static final class Data { Config config; List<Channel> channels; List<Person> persons; List<Category> categories;
        List<Asset> assets; List<User> users; }
    static final class Config { String countryCode, defaultLanguage; int defaultKioskId, keepAliveIntervalSeconds,
        sessionTimeoutSeconds, streamCallbackIntervalSeconds, maxConcurrentStreams; List<Integer> kiosks;
        long anonymousPartnerId; boolean tvScrollBackEnabled; Map<String, Map<String, String>> strings; }
    static final class Channel { int id, maxScrollBackMinutes; String name; boolean loginRequired, rightsRequired,
        castingRestricted; List<String> countries; List<Slot> schedule; }
    static final class Slot { String name, description, seriesId; int minutes; }
    static final class Person { int id; String name; }
    static final class Category { long id; String title, displayHint; List<Category> children; }
    static final class Role { int id; String character; }
    static final class Review { String provider; int max, score; }
    static final class Site { int siteId; String address; }
    static final class OwnedAtStart { int fenroroId, daysAgo; String purchaseType, format; }
    static final class StbAccount { String accountId, customerId, description; List<SetTopBox> setTopBoxes = new ArrayList<>(); }
    static final class SetTopBox { String decoderId, name; boolean online, recordable; }

    static final class Asset {
        int id, productionYear, durationMinutes, popularity, addedDaysAgo, promoted, rentalDays;
        int seriesId, seasonId, seasonNumber, episodeNumber;
        String type, title, originalTitle, rating, country, genres, shortSynopsis, longSynopsis;
        List<Long> categories = new ArrayList<>();
        List<Integer> directors = new ArrayList<>(), kiosks;
        List<Role> actors = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        Map<String, Integer> price = new LinkedHashMap<>();
        boolean downloadable;

        boolean rentable() {
            return price.containsKey("SD") || price.containsKey("HD");
        }

        boolean buyable() {
            return price.containsKey("SD_BUY") || price.containsKey("HD_BUY");
        }

        boolean playable() {
            return "movie".equals(type) || "episode".equals(type);
        }
    }

    static final class User {
        String username, password, firstName, lastName, platform;
        long userId, partnerNumber;
        int kioskId;
        List<Site> sites = new ArrayList<>();
        List<Integer> favorites = new ArrayList<>();
        List<OwnedAtStart> purchases = new ArrayList<>();
        List<StbAccount> stbAccounts = new ArrayList<>();
    }

    // ---- state ----
    /** account is null for an anonymous session. */
    static final class Session { final String ticket = UUID.randomUUID().toString(); Account account; String token; long lastSeen; }
    static final class Purchase { int fenroroId, siteId, price; String purchaseType, format; long purchasedAt, expiresAt; }
    static final class StbEvent { String accountId, decoderId, type; Programme programme; }
    static final class StbRule { int id; String accountId, decoderId, actionType, ruleType, title; Channel channel; Programme programme; }
    static final class ItemSession { final String id = UUID.randomUUID().toString(); Account account; int fenroroId;
        String clientId, deviceId; long lastSeen; }
    static final class AccessToken { final String token = UUID.randomUUID().toString(); String ticket; int streamId; long lastSeen; }

    /** A user with the state the server keeps for them. */
    static final class Account {
        final User user;
        final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
        final Map<Integer, Map<String, List<Long>>> bookmarks = new HashMap<>();
        final List<Purchase> purchases = new ArrayList<>();
        final List<StbEvent> stbEvents = new ArrayList<>();
        final List<StbRule> stbRules = new ArrayList<>();

        Account(User user) {
            this.user = user;
        }
    }

    /** One broadcast: a slot of a channel's list placed at a start minute (minutes since the epoch). */
    static final class Programme {
        final Channel channel;
        final Slot slot;
        final long startMinute, endMinute;

        Programme(Channel channel, Slot slot, long startMinute) {
            this.channel = channel;
            this.slot = slot;
            this.startMinute = startMinute;
            this.endMinute = startMinute + slot.minutes;
        }

        String id() {
            return channel.id + "-" + startMinute;
        }
    }

    final Data data;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, AccessToken> accessTokens = new HashMap<>();
    final Map<String, ItemSession> itemSessions = new HashMap<>();
    LongSupplier clock = System::currentTimeMillis;
    ZoneId zone = ZoneId.systemDefault();
    boolean billingPaid;
    String platformAtAddress;
    private int nextRuleId = 1;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("standin-data.json"), StandardCharsets.UTF_8)) {
            data = Call.GSON.fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data set unreadable", e);
        }
        long now = now();
        for (User u : data.users) {
            Account a = new Account(u);
            a.favorites.addAll(u.favorites);
            for (OwnedAtStart o : u.purchases) {
                Asset asset = asset(o.fenroroId);
                Purchase p = new Purchase();
                p.fenroroId = o.fenroroId;
                p.purchaseType = o.purchaseType;
                p.format = o.format;
                p.purchasedAt = now - o.daysAgo * DAY;
                p.expiresAt = "rent".equals(o.purchaseType) ? p.purchasedAt + asset.rentalDays * DAY : Long.MAX_VALUE;
                p.siteId = u.sites.isEmpty() ? 0 : u.sites.get(0).siteId;
                a.purchases.add(p);
            }
            accounts.put(u.username, a);
        }
    }

    long now() {
        return clock.getAsLong();
    }

    // ---- sessions ----

    Account login(String username, String password) {
        Account a = username == null ? null : accounts.get(username);
        return a != null && a.user.password.equals(password) ? a : null;
    }

    Session newSession(Account account) {
        Session s = new Session();
        s.account = account;
        s.lastSeen = now();
        sessions.put(s.ticket, s);
        return s;
    }

    /** The session for a ticket if it exists and has not timed out; using it keeps it alive. */
    Session session(String ticket) {
        Session s = ticket == null ? null : sessions.get(ticket.trim());
        if (s == null) return null;
        if (now() - s.lastSeen > data.config.sessionTimeoutSeconds * 1000L) {
            sessions.remove(s.ticket);
            return null;
        }
        s.lastSeen = now();
        return s;
    }

    /** The logged-in user behind a ticket, or null. */
    Account account(String ticket) {
        Session s = session(ticket);
        return s == null ? null : s.account;
    }

    // ---- catalogue ----

    Asset asset(int id) {
        for (Asset a : data.assets) if (a.id == id) return a;
        return null;
    }

    boolean knownKiosk(int kioskId) {
        return data.config.kiosks.contains(kioskId);
    }

    /** Whether an asset is offered in a kiosk; seasons and episodes follow their series. */
    boolean inKiosk(Asset a, int kioskId) {
        if (a == null || !knownKiosk(kioskId)) return false;
        if (a.seriesId != 0 && asset(a.seriesId) != null) a = asset(a.seriesId);
        return a.kiosks == null || a.kiosks.contains(kioskId);
    }

    Person person(int id) {
        for (Person p : data.persons) if (p.id == id) return p;
        return null;
    }

    /** The category with this id and all categories below it. */
    List<Long> categoryAndChildren(long id) {
        List<Long> out = new ArrayList<>();
        collect(data.categories, id, false, out);
        return out;
    }

    private static void collect(List<Category> list, long id, boolean inside, List<Long> out) {
        if (list == null) return;
        for (Category c : list) {
            boolean in = inside || c.id == id;
            if (in) out.add(c.id);
            collect(c.children, id, in, out);
        }
    }

    static String imageUrl(String kind, int id) {
        return "https://img.tvservice.example/images/" + kind + "-" + id + ".png";
    }

    // ---- rights ----

    /** The purchase that lets the user watch an asset now (its own, or its season's), or null. */
    Purchase activeRight(Account a, Asset asset) {
        if (a == null || asset == null) return null;
        Purchase best = null;
        for (Purchase p : a.purchases) {
            boolean covers = p.fenroroId == asset.id || (asset.seasonId != 0 && p.fenroroId == asset.seasonId);
            if (covers && p.expiresAt > now() && (best == null || p.purchasedAt > best.purchasedAt)) best = p;
        }
        return best;
    }

    boolean owns(Account a, Asset asset) {
        Purchase p = activeRight(a, asset);
        return p != null && "buy".equals(p.purchaseType);
    }

    // ---- schedule ----

    Channel channel(int id) {
        for (Channel c : data.channels) if (c.id == id) return c;
        return null;
    }

    /**
     * Programmes of a channel that overlap [fromMinute, toMinute]. The slot list repeats without end,
     * its first cycle starting at minute 0 of the epoch.
     */
    List<Programme> programmes(Channel c, long fromMinute, long toMinute) {
        List<Programme> out = new ArrayList<>();
        long cycle = 0;
        for (Slot s : c.schedule) cycle += s.minutes;
        long start = Math.floorDiv(fromMinute, cycle) * cycle;
        for (int i = 0; start <= toMinute; i = (i + 1) % c.schedule.size()) {
            Programme p = new Programme(c, c.schedule.get(i), start);
            if (p.endMinute > fromMinute) out.add(p);
            start = p.endMinute;
        }
        return out;
    }

    /** The programme with an id as made by {@link Programme#id()}, or null. */
    Programme programme(String id) {
        try {
            String[] parts = id.split("-");
            Channel c = channel(Integer.parseInt(parts[0]));
            long start = Long.parseLong(parts[1]);
            for (Programme p : programmes(c, start, start)) if (p.startMinute == start) return p;
        } catch (RuntimeException ignored) {
            // not an id of this server
        }
        return null;
    }

    long nowMinute() {
        return Math.floorDiv(now(), 60_000L);
    }

    /** A time as the {year, month, date, hour, minute, seconds} map the app reads, in the JVM's zone. */
    JsonObject dateMap(long millis) {
        ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(zone);
        return Call.obj("year", t.getYear(), "month", t.getMonthValue(), "date", t.getDayOfMonth(),
                "hour", t.getHour(), "minute", t.getMinute(), "seconds", t.getSecond());
    }

    JsonObject programmeJson(Programme p) {
        return Call.obj("channelId", p.channel.id, "id", p.id(), "name", p.slot.name,
                "startTime", dateMap(p.startMinute * 60_000L), "endTime", dateMap(p.endMinute * 60_000L));
    }

    JsonArray priceFormats(Asset a) {
        JsonArray formats = new JsonArray();
        a.price.forEach((name, amount) -> formats.add(Call.obj("name", name, "amount", amount)));
        return formats;
    }

    int nextRuleId() {
        return nextRuleId++;
    }
}
