package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark;

import android.util.Log;

import c.c.e;
import c.c.f;
import c.c_2;
import c.d.a.n;

import d.a.a_2;

import no.fenroro.tvoveralt.businessLogic.application.Injector;

import org.joda.time.Duration;

/**
 * Reads, writes and clears the "LastPlayed" bookmark through the BookmarkService resolved from the
 * Injector.
 */
public class BookmarkModel {

    // Positions of one minute or less are not stored
    private final static Duration MINIMUM_POSITION = Duration.standardMinutes(1);

    // Keep the longest duration
    private static f<Duration, Duration, Duration> maxDuration =  (d1, d2) -> d1.isLongerThan(d2) ? d1 : d2;

    /**
     * Extracts the stored position from each bookmark returned by the service.
     */
    private static e<Bookmark, Duration> getDuration = (bookmark) -> bookmark.duration;
    private final BookmarkService service;

    public BookmarkModel() {
        this.service = Injector.resolve(BookmarkService.class);
    }

    /**
     * The service can return several bookmarks; maxDuration keeps the longer of each pair, and on
     * equal lengths it keeps the second.
     */
    public c_2<Duration> getProgress(long fenroroId) {
        c_2<Duration> bookmark = service.getBookmarks(fenroroId, "LastPlayed").c(getDuration).a(Duration.ZERO);
        return c_2.a(new n(bookmark, maxDuration));
    }

    public void setProgress(long fenroroId, Duration posInMovie) {
        // posInMovie must be non-null, since its seconds are read for the log before the length
        // check.
        a_2.a("Attempting to set Bookmark to " + posInMovie.getStandardSeconds() + " seconds");
        if(posInMovie.isLongerThan(MINIMUM_POSITION)) {
            // The result is only logged; a failed request never reaches the caller.
            service.addBookmark(new Bookmark(fenroroId,"LastPlayed", posInMovie))
                    .b(c.g.a_2.a())
                    .a(response -> a_2.a("addBookmark: " + response),
                            error -> Log.w("BookmarkModel", "addBookmark - error: " + error.toString()));
        }
    }

    public void clearProgress(long fenroroId) {
        a_2.a("Attempting to clear Bookmark for " + fenroroId);
        // The zero duration only fills the Bookmark; the delete request sends fenroroId and
        // bookmarkType, never a position.
        service.removeBookmark(new  Bookmark(fenroroId,"LastPlayed", Duration.ZERO))
                .b(c.g.a_2.a())
                .a(response -> a_2.a("cleared bookmark: " + response),
                        error -> Log.w("BookmarkModel", "clearBookmark - error: " + error.toString()));
    }

}
