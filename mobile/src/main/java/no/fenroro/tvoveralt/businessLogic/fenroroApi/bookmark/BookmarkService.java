/*
 * Turns bookmark lookups, adds and removes into authenticated Volley requests whose results reach
 * callers as Observables. Each request is queued when its method is called, not when the
 * Observable is subscribed. Observable.from(future) then blocks the subscribing thread until
 * Volley completes or fails the future, which is why BookmarkModel subscribes on the io scheduler.
 * Lookups send a GET with query parameters; add and remove send POST form parameters built by the
 * two inner request classes.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark;

import android.net.Uri;

import rx.Observable;
import rx.functions.Func1;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BookmarkList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;

/**
 * Builds Volley requests against the bookmark endpoints under the base URL from
 * FenroroBaseUrlProvider; each call queues its request and wraps the RequestFuture.
 */
public class BookmarkService {


    private RequestQueue queue;
    private KioskIdProvider kioskIdProvider;
    private FenroroBaseUrlProvider manager;

    @Inject
    public BookmarkService(RequestQueue queue, KioskIdProvider kioskIdProvider, FenroroBaseUrlProvider manager) {
        this.queue = queue;
        this.kioskIdProvider = kioskIdProvider;
        this.manager = manager;

    }

    public Observable<Bookmark> getBookmarks(long fenroroId, String bookmarkType) {
        // Flattens the response so that every bookmark of every type, for every asset, becomes a
        // separate Bookmark item; one lookup can emit zero items or many.
        return getBookmarkList(fenroroId, bookmarkType).flatMap((Func1<BookmarkList, Observable<? extends Bookmark>>) r -> Observable.from(r.getAllBookmarks()));
    }

    private Observable<BookmarkList> getBookmarkList(long fenroroId, String bookmarkType) {
        // Example: fenroroId 42 with type "LastPlayed" gives
        // .../bookmarks/details?fenroroIds=42&kioskId=...&bookmarkType=LastPlayed.
        Uri uri = getBuilder()
                .appendPath("details")
                .appendQueryParameter("fenroroIds", String.valueOf(fenroroId))
                .appendQueryParameter("kioskId", String.valueOf(kioskIdProvider.get()))
                .appendQueryParameter("bookmarkType", bookmarkType)
                .build();
        RequestFuture<BookmarkList> future = RequestFuture.newFuture();
        queue.add(new AuthenticatedRequest<>(Request.Method.GET,uri.toString(), future, BookmarkList.class));
        return Observable.from(future);

    }

    public Observable<BooleanResponse> addBookmark(Bookmark bookmark) {
        // Uri.Builder.toString returns build().toString(), so this yields the base bookmarks path
        // followed by /add.
        String url = getBuilder().appendPath("add").toString();
        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        queue.add(new BookmarkRequest(url, future, bookmark));
        return Observable.from(future);
    }

    public Observable<BooleanResponse> removeBookmark(Bookmark bookmark) {
        String url = getBuilder().appendPath("remove").toString();
        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        queue.add(new BookmarkDeleteRequest(url, future, bookmark));
        return Observable.from(future);
    }

    private Uri.Builder getBuilder() {

        // Plain concatenation, so the provided base URL must end with a slash; otherwise the path
        // is joined onto its last segment. Parsing on every call gives each request a fresh
        // builder.
        Uri uri = Uri.parse(manager.get() + "tvservice/api/movieplanner/movie/bookmarks");
        return uri.buildUpon();
    }


    /**
     * POST that sends the whole bookmark as form parameters, with the position given in whole
     * seconds.
     */
    private class BookmarkRequest extends AuthenticatedRequest<BooleanResponse> {

        private final Bookmark bookmark;

        public BookmarkRequest(String url, RequestFuture<BooleanResponse> future, Bookmark bookmark) {
            super(Request.Method.POST, url, future, BooleanResponse.class);
            this.bookmark = bookmark;
        }

        @Override
        protected Map<String, String> getParams() {
            return new HashMap<String, String>() {{
                put("fenroroId", String.valueOf(bookmark.fenroroId));
                put("bookmarkType", bookmark.type);
                // getStandardSeconds truncates: a position of 95500 ms is sent as 95.
                put("position", String.valueOf(bookmark.duration.getStandardSeconds()));
            }};
        }
    }

    /**
     * Same POST shape as BookmarkRequest, but it sends only fenroroId and bookmarkType, so the
     * Bookmark's duration plays no part.
     */
    private class BookmarkDeleteRequest extends AuthenticatedRequest<BooleanResponse> {

        private final Bookmark bookmark;

        public BookmarkDeleteRequest(String url, RequestFuture<BooleanResponse> future, Bookmark bookmark) {
            super(Request.Method.POST, url, future, BooleanResponse.class);
            this.bookmark = bookmark;
        }

        @Override
        protected Map<String, String> getParams() {
            return new HashMap<String, String>() {{
                put("fenroroId", String.valueOf(bookmark.fenroroId));
                put("bookmarkType", bookmark.type);
            }};
        }
    }
}
