/*
 * Keeps a priority queue of DownloadRequest objects and the per-asset bookkeeping for it in a
 * private SharedPreferences file. Callers add requests, then mark them cancelled or deleted by id;
 * cancelling only sets a flag, while deleting also takes the request out of the queue. Before a
 * download, prepareRequestHeader fetches the stream URL and checks that free space covers this
 * asset plus what queued requests still need. It then records the ETag and total size under the
 * movie's id. Those stored totals feed the queued-size sum, and movie details are kept as JSON
 * under the same id-based key scheme.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import com.google.gson.GsonBuilder;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.exceptions.InsufficientStorageException;

public class DownloadManager {
    private Context context;
    private FileManager fileManager;
    /**
     * Order comes from DownloadComparator; the initial capacity of 1 only sizes the first internal
     * array, since PriorityBlockingQueue grows as needed.
     */
    private PriorityBlockingQueue<DownloadRequest> downloadQueue;

    public DownloadManager(Context context, FileManager fileManager) {
        this.context = context;
        this.fileManager = fileManager;
        downloadQueue = new PriorityBlockingQueue<>(1, new DownloadComparator());
    }

    /**
     * Returns the live queue, not a copy, so changes made through it are seen by every method
     * here.
     */
    public PriorityBlockingQueue<DownloadRequest> getRequestQueue() {
        return downloadQueue;
    }

    public void addRequest(DownloadRequest request) {
        // Clears isDeleted so that a request removed earlier through deleteRequestId can be queued
        // again.
        request.isDeleted = false;
        downloadQueue.add(request);
    }

    /**
     * Marks the matching request cancelled but leaves it in the queue, so code that takes requests
     * from the queue must check isCancelled. With an empty queue or no match it only logs a
     * warning.
     */
    public void cancelRequestId(final int requestId) {
        if (downloadQueue.peek() != null) {
            // The head is checked first and the rest is scanned after; the head also appears in
            // that scan, so the first check is only a shortcut. The PriorityBlockingQueue iterator
            // walks a snapshot in no particular order.
            if (downloadQueue.peek().requestId == requestId) {
                downloadQueue.peek().isCancelled = true;
                Timber.d("cancelRequestId() request cancelled from peek.");
                return;
            }

            for (final DownloadRequest request : downloadQueue) {
                if (request.requestId == requestId) {
                    request.isCancelled = true;
                    Timber.d("cancelRequestId() request cancelled.");
                    return;
                }
            }
        }

        Log.w("DownloadManager", "cancelRequestId() Couldn't find request.");
    }

    /**
     * Works like cancelRequestId, but sets isDeleted and removes the request; DownloadRequest does
     * not override equals, so remove takes out exactly the instance found.
     */
    public void deleteRequestId(final int requestId) {
        if (downloadQueue.peek() != null) {
            if (downloadQueue.peek().requestId == requestId) {
                downloadQueue.peek().isDeleted = true;
                Timber.d("deleteRequestId() request cancelled from peek.");
                downloadQueue.remove(downloadQueue.peek());
                return;
            }

            for (final DownloadRequest request : downloadQueue) {
                if (request.requestId == requestId) {
                    request.isDeleted = true;
                    Timber.d("deleteRequestId() request cancelled.");
                    // Removing inside the loop is allowed because the iterator works on a
                    // snapshot, and the method returns right after.
                    downloadQueue.remove(request);
                    return;
                }
            }
        }

        Log.w("DownloadManager", "deleteRequestId() Couldn't find request.");
    }

    /**
     * Only flags each queued request; nothing is removed, so the queue keeps its size.
     */
    public void cancelAllRequest() {
        for (final DownloadRequest request : downloadQueue) {
            request.isCancelled = true;
        }
    }

    /**
     * Emits the given details once the stream URL answers with a 2xx status and there is room for
     * the download; otherwise it ends with an error. The call starts on subscription through
     * enqueue, so results arrive on OkHttp's dispatcher threads, and unsubscribing cancels the
     * call.
     */
    public Observable<MovieDetails.Data> prepareRequestHeader(final OkHttpClient client, final MovieDetails.Data movieDetail) {

        return Observable.create((Observable.OnSubscribe<MovieDetails.Data>) subscriber -> {
            final Request.Builder requestBuilder = new Request.Builder().url(movieDetail.getMovieStream().streamUrl);
            com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilderBuilt(requestBuilder);
            final Request request = requestBuilder.build();
            com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilt(request);

            final Call call = client.newCall(request);
            // cancel the HTTP call when the subscriber unsubscribes
            subscriber.add(Subscriptions.create(() -> call.cancel()));

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    subscriber.onError(exception);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    // Integer division groups codes by hundreds: 200 and 206 give 2 and pass,
                    // while 304 gives 3 and 404 gives 4 and fail.
                    if (response.code() / 100 != 2) {
                        response.close();
                        subscriber.onError(new Exception("Invalid response code. Code: " + response.code()));
                        return;
                    }

                    File tmpTarget = fileManager.getMpdManifestFile(movieDetail.fenroroId);
                    // Only the Content-Length is used; the body is never read, and closing
                    // releases the connection. OkHttp reports -1 when the length is unknown.
                    long responseLength = response.body().contentLength();
                    response.close();
                    // Bytes already present in the manifest file are subtracted in the space
                    // check, e.g. 10,000 reported minus 4,000 on disk leaves 6,000 to fetch; a
                    // null file counts as 0.
                    long fileLength = tmpTarget != null ? tmpTarget.length() : 0;
                    ThrowErrorIfDiskSpaceIsInsufficient(responseLength, fileLength, subscriber);
                    // The space check reports through onError without returning a result, so this
                    // check keeps the size from being saved and onNext from being sent once the
                    // subscriber is no longer subscribed, for example after that error.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    saveOriginalFileSize(responseLength, response, movieDetail);

                    subscriber.onNext(movieDetail);
                    subscriber.onCompleted();
                }
            });
        });
    }

    /**
     * Adds this download's remaining bytes to what queued requests still need and asks FileManager
     * whether that total fits. On failure the reported amount is the absolute difference between
     * the queued total and FileManager's needed space for this asset, e.g. queued 3,000 and needed
     * 8,000 give 5,000, formatted into the string resource.
     */
    private void ThrowErrorIfDiskSpaceIsInsufficient(long responseLength, long fileLength, Subscriber<? super MovieDetails.Data> subscriber) {
        long fileSizeToDownload = responseLength - fileLength;
        long sizeOfQueuedAssets = getRemainingFileSizeForAllQueuedAssets();
        long requestedAssetSize = fileManager.getNeededDiskSpace(fileSizeToDownload);

        Timber.d("Queued downloads remaining size: %s", Formatter.formatFileSize(context, sizeOfQueuedAssets));
        Timber.d("Requested asset size: %s", Formatter.formatFileSize(context, requestedAssetSize));
        if (!fileManager.isEnoughSpace(fileSizeToDownload + sizeOfQueuedAssets)) {
            long diff = Math.abs(sizeOfQueuedAssets - requestedAssetSize);
            Timber.d("Asset need %s more diskspace than available", Formatter.formatFileSize(context, diff));
            String errorMessage = String.format(context.getString(R.string.error_disk_space_assets), Formatter.formatFileSize(context, diff));
            subscriber.onError(new InsufficientStorageException(errorMessage));
        }
    }

    /**
     * Stores the ETag and total size only when the header differs from the stored ETag, so an
     * unchanged resource keeps its recorded size; a missing stored ETag reads as an empty string.
     */
    private void saveOriginalFileSize(long responseLength, Response response, MovieDetails.Data movieDetails) {
        String currentETagField = response.header("ETag");
        String previousETagField = getETag(movieDetails.fenroroId);
        if (!previousETagField.equals(currentETagField)) {
            saveETag(movieDetails.fenroroId, currentETagField);
            saveTotalFileSize(movieDetails.fenroroId, responseLength);
        }
    }

    /**
     * Linear scan; returns null when no queued request has this id.
     */
    protected DownloadRequest getDownloadRequest(int requestId) {
        for (DownloadRequest request : downloadQueue) {
            if (request.requestId == requestId) {
                return request;
            }
        }
        return null;
    }

    /**
     * Keys are the id followed by a suffix, e.g. id 42 gives "42_ETag"; an id never saved yields
     * an empty string.
     */
    protected String getETag(long fenroroId) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(fenroroId + "_ETag", "");
    }

    /**
     * apply writes to disk asynchronously, but later reads through the same SharedPreferences see
     * the new value at once.
     */
    protected void saveETag(long fenroroId, String eTag) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(fenroroId + "_ETag", eTag);
        editor.apply();
    }

    protected void saveTotalFileSize(long fenroroId, long totalSize) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(fenroroId + "_totalSize", totalSize);
        editor.apply();
    }

    /**
     * Sums, for each request not marked completed, the stored total size minus the bytes already
     * in its file, e.g. total 500 and file 200 add 300. The total is looked up by requestId, and
     * an id with no stored total counts as 0, so an existing file then lowers the sum.
     */
    protected long getRemainingFileSizeForAllQueuedAssets() {
        long totalSize = 0;
        for (DownloadRequest request : downloadQueue) {
            if (!request.isCompleted) {
                long fileSize = request.file.exists() ? request.file.length() : 0;
                long currentAssetRemainingDownloadSize = (getTotalFileSize(request.requestId) - fileSize);
                totalSize += currentAssetRemainingDownloadSize;
            }
        }

        return totalSize;
    }

    protected long getTotalFileSize(long fenroroId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getLong(fenroroId + "_totalSize", 0);
    }

    /**
     * Stores the details as JSON under the id with the "_details" suffix, which getMovieDetails
     * reads back.
     */
    protected void saveMovieDetails(long fenroroId, MovieDetails.Data movieDetails) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(movieDetails);

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(fenroroId + "_details", json);
        editor.apply();
    }

    public MovieDetails.Data getMovieDetails(long fenroroId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String json = sharedPreferences.getString(fenroroId + "_details", "");
        com.google.gson.Gson gson = new GsonBuilder().create();
        // An empty stored string means nothing was saved, so null is returned instead of parsing.
        return json.isEmpty() ? null : gson.fromJson(json, MovieDetails.Data.class);
    }

    private SharedPreferences getSharedPreferences() {
        // Every key in this class lives in this one private preferences file.
        return context.getSharedPreferences("no.fenroro.tvoveralt.est", Context.MODE_PRIVATE);
    }
}
