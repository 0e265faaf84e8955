// Stand-in for the operator's API server: the VOD endpoints (categories, category assets, details,
// persons, related, series/seasons/episodes, title search, promotions, customer state, favourites,
// bookmarks, sites, purchases, purchased lists, start/still/stop playing).
package no.fenroro.tvoveralt.standin;

import static no.fenroro.tvoveralt.standin.ApiDispatcher.FENRORO_NET;
import static no.fenroro.tvoveralt.standin.ApiDispatcher.SERVICES_TVPROVIDER;
import static no.fenroro.tvoveralt.standin.ApiDispatcher.TVSERVICE;
import static no.fenroro.tvoveralt.standin.ApiDispatcher.TV_SERVICES;
import static no.fenroro.tvoveralt.standin.ApiDispatcher.VENDOR;
import static no.fenroro.tvoveralt.standin.Call.fail;
import static no.fenroro.tvoveralt.standin.Call.noSession;
import static no.fenroro.tvoveralt.standin.Call.obj;
import static no.fenroro.tvoveralt.standin.Call.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;

final class VodApi {
    private static final Collator COLLATOR = Collator.getInstance(new Locale("nb", "NO"));
    private final Store store;

    VodApi(Store store) {
        this.store = store;
    }

    void register(ApiDispatcher d) {
        String mp = "/fenroro/api/movieplanner/";
        d.route(TV_SERVICES, mp + "anonymous/categories", this::categories);
        d.route(TV_SERVICES, mp + "anonymous/movies/categoryassets", this::categoryAssets);
        d.route(TV_SERVICES, mp + "movie/customermoviedetails", this::customerMovieDetails);
        d.route(TV_SERVICES, mp + "movie/customermovies", this::customerMovies);
        d.route(TV_SERVICES, mp + "movies/purchased/active", this::active);
        d.route(FENRORO_NET, mp + "anonymous/movie/details", this::details);
        d.route(FENRORO_NET, mp + "anonymous/movies/personlist", this::personList);
        d.route(FENRORO_NET, mp + "anonymous/movies/promoted", this::promoted);
        d.route(FENRORO_NET, mp + "movies/promoted", this::promoted);
        d.route(FENRORO_NET, mp + "movies/purchased/history", this::history);
        d.route(FENRORO_NET, mp + "movie/site", this::sites);
        d.route(FENRORO_NET, mp + "movie/purchase", this::purchase);
        d.route(FENRORO_NET, "/fenroro/api/movie/distribute/startplayingitem", this::startPlaying);
        d.route(TVSERVICE, "/service/api/movie/distribute/stillplayingitem", this::stillPlaying);
        d.route(VENDOR, "/vendor/api/movie/distribute/stopplayingitem", this::stopPlaying);
        d.route(VENDOR, "/vendor/api/movieplanner/anonymous/movies/titlesearch", this::titleSearch);
        String bookmarks = "/tvservice/api/movieplanner/movie/bookmarks/";
        d.route(VENDOR, bookmarks + "details", this::bookmarks);
        d.route(VENDOR, bookmarks + "add", this::addBookmark);
        d.route(VENDOR, bookmarks + "remove", this::removeBookmark);
        String tp = "/tvprovider/api/movieplanner/";
        d.route(SERVICES_TVPROVIDER, tp + "anonymous/movies/listrelated", this::related);
        d.route(SERVICES_TVPROVIDER, tp + "anonymous/movies/listseriesseasons", this::seasons);
        d.route(SERVICES_TVPROVIDER, tp + "anonymous/movies/listseasonsepisodes", this::episodes);
        d.route(SERVICES_TVPROVIDER, tp + "movie/favorites/add", this::addFavorite);
        d.route(SERVICES_TVPROVIDER, tp + "movie/favorites/remove", this::removeFavorite);
        d.route(SERVICES_TVPROVIDER, tp + "movie/favorites/list", this::favorites);
    }

    // ---- helpers ----

    private static MockResponse unknownKiosk() {
        return fail("Unknown kiosk", "UNKNOWN_KIOSK");
    }

    private static MockResponse unknownAsset() {
        return fail("Unknown title", "UNKNOWN_ASSET");
    }

    /** The series of a season or episode, else the asset itself. */
    private Store.Asset root(Store.Asset a) {
        Store.Asset series = a.seriesId == 0 ? null : store.asset(a.seriesId);
        return series != null ? series : a;
    }

    private static boolean topLevel(Store.Asset a) {
        return "movie".equals(a.type) || "series".equals(a.type);
    }

    /** Asset types from a comma list; empty or missing means any type. */
    private static Set<String> types(String commaList) {
        Set<String> set = new TreeSet<>();
        if (commaList != null) for (String t : commaList.split(",")) if (!t.trim().isEmpty()) set.add(t.trim());
        return set;
    }

    private static boolean ofType(Store.Asset a, Set<String> types) {
        return types.isEmpty() || types.contains(a.type);
    }

    /** offset/count paging; a missing or negative count means all. */
    private static <T> List<T> page(List<T> list, Call c) {
        int offset = Math.max(0, c.intParam("offset", 0));
        int count = c.intParam("count", -1);
        int end = count < 0 ? list.size() : (int) Math.min(list.size(), (long) offset + count);
        return offset >= end ? new ArrayList<>() : list.subList(offset, end);
    }

    private Comparator<Store.Asset> order(String orderBy) {
        switch (orderBy == null ? "" : orderBy) {
            case "title": return Comparator.comparing(a -> a.title, COLLATOR);
            case "originalTitle": return Comparator.comparing(a -> a.originalTitle, COLLATOR);
            case "productionYear": return Comparator.comparingInt(a -> a.productionYear);
            case "popularity": return Comparator.comparingInt(a -> a.popularity);
            case "seasonNum": return Comparator.comparingInt(a -> a.seasonNumber);
            case "episodeNum": return Comparator.<Store.Asset>comparingInt(a -> a.seasonNumber).thenComparingInt(a -> a.episodeNumber);
            default: return null;
        }
    }

    private List<Store.Asset> sorted(List<Store.Asset> list, String orderBy, String direction) {
        Comparator<Store.Asset> cmp = order(orderBy);
        if (cmp == null) return list;
        list.sort("desc".equalsIgnoreCase(direction) ? cmp.reversed() : cmp);
        return list;
    }

    private boolean customerBuyable(Store.Account a, Store.Asset asset) {
        return asset.buyable() && !store.owns(a, asset);
    }

    private boolean customerRentable(Store.Account a, Store.Asset asset) {
        return asset.rentable() && store.activeRight(a, asset) == null;
    }

    /** The short form the list endpoints share; buyable/rentable take the customer's rights into account. */
    private JsonObject item(Store.Asset asset, Store.Account a) {
        return obj("fenroroId", asset.id, "title", asset.title, "originalTitle", asset.originalTitle,
                "type", asset.type, "imageUrl", Store.imageUrl("asset", asset.id),
                "buyable", customerBuyable(a, asset), "rentable", customerRentable(a, asset));
    }

    private JsonArray items(List<Store.Asset> list, Store.Account a) {
        JsonArray out = new JsonArray();
        for (Store.Asset asset : list) out.add(item(asset, a));
        return out;
    }

    private JsonArray streams(Store.Asset a) {
        JsonArray out = new JsonArray();
        if (!a.playable()) return out;
        String base = "https://vod.stream.example/vod/" + a.id;
        String download = a.downloadable ? base + "/manifest.mpd" : null;
        int pointer = 900000 + a.id;
        out.add(obj("platform", "web", "type", "movie", "mediaType", "video/vnd.ms-sstr+xml", "format", "ism",
                "pointerId", pointer, "url", base + "/movie.ism/manifest", "downloadableVideoUrl", download));
        out.add(obj("platform", "web-dash", "type", "movie", "mediaType", "application/dash+xml", "format", "mpd",
                "pointerId", pointer, "url", base + "/manifest.mpd", "downloadableVideoUrl", download));
        out.add(obj("platform", "web", "type", "trailer", "mediaType", "video/mp4", "format", "mp4",
                "url", base + "/trailer.mp4"));
        out.add(obj("platform", "web", "type", "trailer", "mediaType", "video/vnd.ms-sstr+xml", "format", "ism",
                "url", base + "/trailer.ism/manifest"));
        return out;
    }

    private JsonArray persons(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            Store.Person p = store.person(id);
            if (p != null) out.add(obj("id", p.id, "name", p.name));
        }
        return out;
    }

    private boolean features(Store.Asset a, int personId) {
        Store.Asset r = root(a);
        return r.directors.contains(personId) || r.actors.stream().anyMatch(role -> role.id == personId);
    }

    private JsonObject customerState(Store.Account a, Store.Asset asset) {
        Store.Purchase right = store.activeRight(a, asset);
        JsonObject o = obj("fenroroId", asset.id, "isFavorite", a.favorites.contains(asset.id),
                "buyable", customerBuyable(a, asset), "rentable", customerRentable(a, asset),
                "isActive", right != null, "castingRestricted", false);
        if (right != null) {
            o.addProperty("purchaseType", right.purchaseType);
            o.add("purchaseDate", store.dateMap(right.purchasedAt));
        }
        return o;
    }

    // ---- catalogue ----

    private JsonObject category(Store.Category c) {
        JsonArray children = new JsonArray();
        if (c.children != null) for (Store.Category child : c.children) children.add(category(child));
        return obj("categoryId", c.id, "title", c.title, "displayHint", c.displayHint, "categoryList", children);
    }

    private MockResponse categories(Call c) {
        if (!store.knownKiosk(c.intParam("kioskId", -1))) return unknownKiosk();
        JsonArray list = new JsonArray();
        for (Store.Category root : store.data.categories) list.add(category(root));
        return ok("data", obj("categories", list));
    }

    private MockResponse categoryAssets(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        if (!store.knownKiosk(kiosk)) return unknownKiosk();
        Set<Long> wanted = new TreeSet<>();
        for (String id : c.param("categories") == null ? new String[0] : c.param("categories").split(",")) {
            try {
                wanted.addAll(store.categoryAndChildren(Long.parseLong(id.trim())));
            } catch (NumberFormatException ignored) {
                // not a category id
            }
        }
        List<Store.Asset> list = store.data.assets.stream()
                .filter(a -> topLevel(a) && store.inKiosk(a, kiosk) && a.categories.stream().anyMatch(wanted::contains))
                .collect(Collectors.toList());
        String sorting = c.param("sorting") == null ? "NONE" : c.param("sorting");
        switch (sorting) {
            case "NONE": break;
            case "NEWEST": list.sort(Comparator.comparingInt(a -> a.addedDaysAgo)); break;
            case "MOSTPOPULAR": list.sort(Comparator.comparingInt((Store.Asset a) -> a.popularity).reversed()); break;
            case "ALPHABETICALLY": list.sort(Comparator.comparing(a -> a.title, COLLATOR)); break;
            default: return fail("Unknown sorting " + sorting, "INVALID_SORTING");
        }
        return ok("data", obj("totalCount", list.size(), "movieList", items(page(list, c), null)));
    }

    private MockResponse details(Call c) {
        Store.Asset a = store.asset(c.intParam("fenroroId", -1));
        if (!store.inKiosk(a, c.intParam("kioskId", -1))) return unknownAsset();
        Store.Asset r = root(a);
        JsonArray actors = new JsonArray();
        for (Store.Role role : r.actors) {
            Store.Person p = store.person(role.id);
            if (p != null) actors.add(obj("id", p.id, "name", p.name, "characterName", role.character));
        }
        long added = store.now() - a.addedDaysAgo * Store.DAY;
        JsonObject from = store.dateMap(added);
        from.add("minutes", from.remove("minute"));
        JsonObject o = obj("fenroroId", a.id, "fenroroSeriesId", "series".equals(a.type) ? a.id : a.seriesId, "fenroroSeasonId", a.seasonId,
                "itemType", a.type, "title", a.title, "originalTitle", a.originalTitle, "registrationId", "REG-" + a.id,
                "coverImageUrl", Store.imageUrl("cover", a.id), "shortSynopsis", a.shortSynopsis != null ? a.shortSynopsis : r.shortSynopsis,
                "longSynopsis", a.longSynopsis != null ? a.longSynopsis : r.longSynopsis,
                "price", obj("format", store.priceFormats(a)), "rentable", a.rentable(), "buyable", a.buyable(),
                "contentProvider", "Fenroro Film", "rentableFrom", from, "streams", streams(a),
                "durationMinutes", a.durationMinutes, "rating", a.rating != null ? a.rating : r.rating,
                "country", r.country, "productionYear", a.productionYear != 0 ? a.productionYear : r.productionYear,
                "filmlexGenres", r.genres, "directors", persons(r.directors), "actors", actors,
                "reviews", Call.GSON.toJsonTree(a.reviews));
        // Every title, rentable or not, carries its kiosk window (a year from now).
        o.add("rental", obj("durationDays", a.rentalDays, "inKioskTo", store.dateMap(store.now() + 365 * Store.DAY)));
        return ok("data", o);
    }

    private MockResponse personList(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        if (!store.knownKiosk(kiosk)) return unknownKiosk();
        int personId = c.intParam("personId", -1);
        if (store.person(personId) == null) return fail("Unknown person", "UNKNOWN_PERSON");
        Set<String> types = types(c.param("assetType"));
        List<Store.Asset> list = store.data.assets.stream()
                .filter(a -> ofType(a, types) && store.inKiosk(a, kiosk) && features(a, personId))
                .collect(Collectors.toList());
        return ok("data", obj("movieList", items(page(list, c), null)));
    }

    private MockResponse related(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        Store.Asset base = store.asset(c.intParam("fenroroId", -1));
        if (!store.inKiosk(base, kiosk)) return unknownAsset();
        Store.Asset r = root(base);
        Set<String> types = types(c.param("assetType"));
        Map<Store.Asset, Long> shared = new HashMap<>();
        for (Store.Asset a : store.data.assets) {
            if (a == r || !topLevel(a) || !ofType(a, types) || !store.inKiosk(a, kiosk)) continue;
            long n = a.categories.stream().filter(r.categories::contains).count();
            if (n > 0) shared.put(a, n);
        }
        List<Store.Asset> list = new ArrayList<>(shared.keySet());
        list.sort(Comparator.comparing((Store.Asset a) -> shared.get(a)).thenComparingInt(a -> a.popularity).reversed());
        return ok("data", obj("movieList", items(page(list, c), null)));
    }

    private MockResponse seasons(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        Store.Asset a = store.asset(c.intParam("fenroroId", -1));
        if (!store.inKiosk(a, kiosk)) return unknownAsset();
        Store.Asset series = root(a);
        if (!"series".equals(series.type)) return fail(a.title + " is not a series", "NOT_A_SERIES");
        List<Store.Asset> list = store.data.assets.stream()
                .filter(s -> "season".equals(s.type) && s.seriesId == series.id).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Store.Asset s : page(sorted(list, c.param("orderBy"), c.param("orderDirection")), c)) {
            out.add(obj("fenroroId", s.id, "fenroroSeriesId", series.id, "seasonNumber", s.seasonNumber,
                    "title", s.title, "originalTitle", s.originalTitle, "imageUrl", Store.imageUrl("asset", s.id),
                    "rentable", s.rentable(), "buyable", s.buyable()));
        }
        return ok("data", obj("seasonList", out));
    }

    /** Episodes of a season, or of every season when given the series. */
    private MockResponse episodes(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        Store.Asset a = store.asset(c.intParam("fenroroId", -1));
        if (!store.inKiosk(a, kiosk)) return unknownAsset();
        List<Store.Asset> list = store.data.assets.stream()
                .filter(e -> "episode".equals(e.type) && (e.seasonId == a.id || e.seriesId == a.id))
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Store.Asset e : page(sorted(list, c.param("orderBy"), c.param("orderDirection")), c)) {
            out.add(obj("fenroroId", e.id, "fenroroSeasonId", e.seasonId, "fenroroSeriesId", e.seriesId,
                    "seasonNumber", e.seasonNumber, "episodeNumber", e.episodeNumber, "title", e.title,
                    "originalTitle", e.originalTitle, "durationMinutes", e.durationMinutes,
                    "imageUrl", Store.imageUrl("asset", e.id), "shortSynopsis", e.shortSynopsis, "type", e.type,
                    "price", obj("format", store.priceFormats(e)), "rentable", e.rentable(), "buyable", e.buyable(),
                    "streams", streams(e)));
        }
        return ok("data", obj("episodeList", out));
    }

    /** Every word of the search string must occur in the title or the original title. */
    private MockResponse titleSearch(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        if (!store.knownKiosk(kiosk)) return unknownKiosk();
        String query = c.param("searchString") == null ? "" : c.param("searchString").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return fail("Empty search", "EMPTY_SEARCH");
        List<String> words = Arrays.asList(query.split("\\s+"));
        Set<String> types = types(c.param("assetType"));
        List<Store.Asset> list = store.data.assets.stream().filter(a -> topLevel(a) && ofType(a, types) && store.inKiosk(a, kiosk)
                && words.stream().allMatch(w -> (a.title + " " + a.originalTitle).toLowerCase(Locale.ROOT).contains(w)))
                .collect(Collectors.toList());
        if (c.param("orderBy") != null && order(c.param("orderBy")) == null) {
            return fail("Unknown orderBy " + c.param("orderBy"), "INVALID_ORDER");
        }
        return ok("data", obj("totalCount", list.size(),
                "movieList", items(page(sorted(list, c.param("orderBy"), c.param("orderDirection")), c), null)));
    }

    private MockResponse promoted(Call c) {
        int kiosk = c.intParam("kioskId", -1);
        if (!store.knownKiosk(kiosk)) return unknownKiosk();
        Store.Account a = null;
        if (c.path.contains("/movies/promoted") && !c.path.contains("/anonymous/")) {
            a = store.account(c.ticket());
            if (a == null) return noSession();
        }
        List<Store.Asset> list = store.data.assets.stream().filter(x -> x.promoted > 0 && store.inKiosk(x, kiosk))
                .sorted(Comparator.comparingInt(x -> x.promoted)).collect(Collectors.toList());
        JsonArray banners = new JsonArray();
        for (Store.Asset x : list) {
            Store.Purchase right = store.activeRight(a, x);
            banners.add(obj("fenroroId", x.id, "categoryId", x.categories.isEmpty() ? 0 : x.categories.get(0),
                    "title", x.title, "coverImageUrl", Store.imageUrl("cover", x.id), "actionType", "asset",
                    "buyable", customerBuyable(a, x), "rentable", customerRentable(a, x),
                    "price", obj("format", store.priceFormats(x)), "isActiveForCustomer", right != null,
                    "purchaseType", right == null ? null : right.purchaseType));
        }
        return ok("data", obj("promotion", obj("banners", banners)));
    }

    // ---- customer ----

    private MockResponse customerMovieDetails(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Store.Asset asset = store.asset(c.intParam("fenroroId", -1));
        if (asset == null) return unknownAsset();
        return ok("data", customerState(a, asset));
    }

    private MockResponse customerMovies(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        JsonArray out = new JsonArray();
        for (String id : c.param("fenroroId") == null ? new String[0] : c.param("fenroroId").split(",")) {
            Store.Asset asset = id.trim().matches("\\d+") ? store.asset(Integer.parseInt(id.trim())) : null;
            if (asset != null) out.add(customerState(a, asset));
        }
        return ok("value", out);
    }

    private MockResponse sites(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        return ok("data", obj("sites", a.user.sites));
    }

    private JsonObject purchased(Store.Account a, Store.Purchase p) {
        Store.Asset asset = store.asset(p.fenroroId);
        JsonObject o = item(asset, a);
        o.addProperty("purchaseType", p.purchaseType);
        o.addProperty("isActive", p.expiresAt > store.now());
        o.add("purchaseDate", store.dateMap(p.purchasedAt));
        if (p.expiresAt != Long.MAX_VALUE) o.add("expiryDate", store.dateMap(p.expiresAt));
        return o;
    }

    private List<Store.Purchase> newestFirst(Store.Account a) {
        List<Store.Purchase> list = new ArrayList<>(a.purchases);
        list.sort(Comparator.comparingLong((Store.Purchase p) -> p.purchasedAt).reversed());
        return list;
    }

    private MockResponse active(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        String type = c.param("purchaseType");
        List<Store.Purchase> list = newestFirst(a).stream()
                .filter(p -> p.expiresAt > store.now() && (type == null || type.isEmpty() || type.equals(p.purchaseType)))
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Store.Purchase p : page(list, c)) out.add(purchased(a, p));
        return ok("data", obj("movieList", out));
    }

    private MockResponse history(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        boolean distinct = "true".equals(c.param("filterDuplicates"));
        Set<Integer> seen = new TreeSet<>();
        JsonArray out = new JsonArray();
        for (Store.Purchase p : newestFirst(a)) {
            if (seen.add(p.fenroroId) || !distinct) out.add(purchased(a, p));
        }
        return ok("data", obj("movieList", out));
    }

    /** Checks the order against the catalogue and the customer; billing then answers unpaid unless switched. */
    private MockResponse purchase(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Store.Asset asset = store.asset(c.intParam("fenroroId", -1));
        if (!store.inKiosk(asset, c.intParam("kioskId", -1))) return unknownAsset();
        String type = c.param("purchaseType");
        if (!"rent".equals(type) && !"buy".equals(type)) return fail("Unknown purchase type " + type, "INVALID_PURCHASE_TYPE");
        String format = c.param("format");
        Integer price = asset.price.get(format + ("buy".equals(type) ? "_BUY" : ""));
        if (price == null) return fail(asset.title + " is not offered to " + type + " in " + format, "NOT_OFFERED");
        if (price != c.intParam("purchasePrice", -1)) return fail("The price of " + asset.title + " is " + price, "PRICE_MISMATCH");
        int siteId = c.intParam("siteId", -1);
        if (a.user.sites.stream().noneMatch(s -> s.siteId == siteId)) return fail("Unknown site", "UNKNOWN_SITE");
        if (store.owns(a, asset)) return fail("You already own " + asset.title, "ALREADY_OWNED");
        if ("rent".equals(type) && store.activeRight(a, asset) != null) return fail(asset.title + " is already rented", "ALREADY_ACTIVE");
        if (!store.billingPaid) return fail("The payment was not completed", "PAYMENT_NOT_COMPLETED");
        Store.Purchase p = new Store.Purchase();
        p.fenroroId = asset.id;
        p.purchaseType = type;
        p.format = format;
        p.price = price;
        p.siteId = siteId;
        p.purchasedAt = store.now();
        p.expiresAt = "rent".equals(type) ? p.purchasedAt + asset.rentalDays * Store.DAY : Long.MAX_VALUE;
        a.purchases.add(p);
        return ok();
    }

    // ---- playing ----

    private boolean alive(Store.ItemSession s) {
        return store.now() - s.lastSeen <= 3000L * store.data.config.streamCallbackIntervalSeconds;
    }

    private MockResponse startPlaying(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Store.Asset asset = store.asset(c.intParam("fenroroId", -1));
        if (asset == null || !asset.playable()) return unknownAsset();
        String device = c.param("deviceId");
        store.itemSessions.values().removeIf(s -> !alive(s) || (s.account == a && device != null && device.equals(s.deviceId)));
        List<String> clients = store.itemSessions.values().stream().filter(s -> s.account == a)
                .map(s -> s.clientId).collect(Collectors.toList());
        JsonObject answer = obj("mustUseCallback", true,
                "callbackInterval", store.data.config.streamCallbackIntervalSeconds, "clientList", clients);
        if (store.activeRight(a, asset) == null) {
            answer.addProperty("isAllowedToPlay", false);
            answer.addProperty("notAllowedReason", "You have not rented or bought " + asset.title);
            answer.addProperty("notAllowedReasonCode", 1);
        } else if (clients.size() >= store.data.config.maxConcurrentStreams) {
            answer.addProperty("isAllowedToPlay", false);
            answer.addProperty("notAllowedReason", "Too many devices are playing now");
            answer.addProperty("notAllowedReasonCode", 2);
        } else {
            Store.ItemSession s = new Store.ItemSession();
            s.account = a;
            s.fenroroId = asset.id;
            s.clientId = c.param("clientId");
            s.deviceId = device;
            s.lastSeen = store.now();
            store.itemSessions.put(s.id, s);
            answer.addProperty("isAllowedToPlay", true);
            answer.addProperty("itemSessionId", s.id);
        }
        return ok("playItemResponse", answer);
    }

    private MockResponse stillPlaying(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Store.ItemSession s = c.param("itemSessionId") == null ? null : store.itemSessions.get(c.param("itemSessionId"));
        if (s == null || s.account != a || !alive(s) || store.activeRight(a, store.asset(s.fenroroId)) == null) {
            if (s != null && s.account == a) store.itemSessions.remove(s.id);
            return fail("The playing item is no longer valid", "ITEM_SESSION_INVALID", "value", false);
        }
        s.lastSeen = store.now();
        return ok("value", true);
    }

    private MockResponse stopPlaying(Call c) {
        String id = c.param("itemSessionId");
        if (id == null || store.itemSessions.remove(id) == null) {
            return fail("Unknown playing item", "ITEM_SESSION_INVALID", "value", false);
        }
        return ok("value", true);
    }

    // ---- bookmarks ----

    private MockResponse bookmarks(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        String type = c.param("bookmarkType");
        JsonArray out = new JsonArray();
        for (String id : c.param("fenroroIds") == null ? new String[0] : c.param("fenroroIds").split(",")) {
            Map<String, List<Long>> marks = id.trim().matches("\\d+") ? a.bookmarks.get(Integer.parseInt(id.trim())) : null;
            if (marks == null) continue;
            JsonObject byType = new JsonObject();
            marks.forEach((t, positions) -> {
                if (type == null || type.equals(t)) byType.add(t, Call.GSON.toJsonTree(positions));
            });
            if (byType.size() > 0) out.add(obj("fenroroId", Integer.parseInt(id.trim()), "bookmarks", byType));
        }
        return ok("value", out);
    }

    /** One position per asset and type, in whole seconds within the asset's length. */
    private MockResponse addBookmark(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Store.Asset asset = store.asset(c.intParam("fenroroId", -1));
        if (asset == null || !asset.playable()) return unknownAsset();
        long position = c.longParam("position", -1);
        String type = c.param("bookmarkType");
        if (type == null || type.isEmpty()) return fail("Missing bookmark type", "INVALID_BOOKMARK");
        if (position < 0 || position > asset.durationMinutes * 60L) return fail("Position outside " + asset.title, "INVALID_BOOKMARK");
        a.bookmarks.computeIfAbsent(asset.id, k -> new HashMap<>()).put(type, new ArrayList<>(Collections.singletonList(position)));
        return ok("value", true);
    }

    private MockResponse removeBookmark(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Map<String, List<Long>> marks = a.bookmarks.get(c.intParam("fenroroId", -1));
        boolean removed = marks != null && marks.remove(c.param("bookmarkType")) != null;
        return ok("value", removed);
    }

    // ---- favourites ----

    private MockResponse favorites(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        Set<String> types = types(c.param("assetType"));
        List<Store.Asset> list = new ArrayList<>();
        for (int id : a.favorites) {
            Store.Asset asset = store.asset(id);
            if (asset != null && ofType(asset, types)) list.add(asset);
        }
        Collections.reverse(list);
        return ok("data", obj("movieList", items(page(list, c), a)));
    }

    private MockResponse addFavorite(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        int id = c.intParam("fenroroId", -1);
        Store.Asset asset = store.asset(id);
        boolean validate = !"false".equals(c.param("validateBackend"));
        if (asset == null || (validate && !store.inKiosk(asset, c.intParam("kioskId", -1)))) return unknownAsset();
        a.favorites.remove(id);
        a.favorites.add(id);
        return ok();
    }

    private MockResponse removeFavorite(Call c) {
        Store.Account a = store.account(c.ticket());
        if (a == null) return noSession();
        if (!a.favorites.remove(c.intParam("fenroroId", -1))) return fail("Not a favourite", "NOT_FAVORITE");
        return ok();
    }
}
