/*
 * Reads, stores and clears the "LastPlayed" position for one id through a BookmarkService that
 * Injector resolves once, at construction. getProgress maps the service's bookmarks to durations
 * and reduces them to the longest one. setProgress and clearProgress start their requests on the
 * io scheduler and only log the outcome, so callers get nothing back from them.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark;

import android.util.Log;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.operators.OnSubscribeReduce;

import timber.log.Timber;

import no.fenroro.tvoveralt.businessLogic.application.Injector;

import org.joda.time.Duration;

public class BookmarkModel {

    // Positions of one minute or less are not stored
    private final static Duration MINIMUM_POSITION = Duration.standardMinutes(1);

    // Keep the longest duration
    private static Func2<Duration, Duration, Duration> maxDuration =  (d1, d2) -> d1.isLongerThan(d2) ? d1 : d2;

    private static Func1<Bookmark, Duration> getDuration = (bookmark) -> bookmark.duration;
    private final BookmarkService service;

    public BookmarkModel() {
        this.service = Injector.resolve(BookmarkService.class);
    }

    public Observable<Duration> getProgress(long fenroroId) {
        // With no bookmarks the stream yields Duration.ZERO, so the reduce below always has at
        // least one item. For example, positions of 90 s and 300 s reduce to 300 s.
        Observable<Duration> bookmark = service.getBookmarks(fenroroId, "LastPlayed").map(getDuration).defaultIfEmpty(Duration.ZERO);
        return Observable.create(new OnSubscribeReduce<>(bookmark, maxDuration));
    }

    public void setProgress(long fenroroId, Duration posInMovie) {
        Timber.d("Attempting to set Bookmark to " + posInMovie.getStandardSeconds() + " seconds");
        // The check is strictly longer than one minute: exactly 60 s is dropped and 61 s is sent.
        if(posInMovie.isLongerThan(MINIMUM_POSITION)) {
            service.addBookmark(new Bookmark(fenroroId,"LastPlayed", posInMovie))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(response -> Timber.d("addBookmark: " + response),
                            error -> Log.w("BookmarkModel", "addBookmark - error: " + error.toString()));
        }
    }

    public void clearProgress(long fenroroId) {
        Timber.d("Attempting to clear Bookmark for " + fenroroId);
        // The zero duration only fills the Bookmark; the delete request sends fenroroId and
        // bookmarkType, never a position.
        service.removeBookmark(new  Bookmark(fenroroId,"LastPlayed", Duration.ZERO))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(response -> Timber.d("cleared bookmark: " + response),
                        error -> Log.w("BookmarkModel", "clearBookmark - error: " + error.toString()));
    }

}
