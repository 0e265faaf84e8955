/*
 * Drains a shared priority queue of download requests from DownloadManager on a background service
 * thread. For each request it fetches a DASH manifest, turns it into a list of segment URLs, and
 * downloads every segment into folders beside the manifest; it then fetches a license and writes a
 * complete.dat marker. Progress is kept in segments.dat, with the total count on the first line
 * and the still-missing URLs below it. This file lets a later run resume instead of starting over.
 * The request flags isCancelled and isDeleted are checked between reads, so setting them from
 * elsewhere stops a download at the next buffer.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import timber.log.Timber;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.events.InsufficientDiskSpaceEvent;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.tracking.DownloadTracker;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * IntentService runs onHandleIntent on one worker thread, so queued requests are downloaded one
 * after another, never in parallel.
 */
public class DownloadService extends IntentService {

    @Inject OkHttpClient client;
    @Inject DownloadManager downloadManager;
    @Inject NotificationHelper notificationHelper;
    @Inject AssetStatusHelper assetStatusHelper;
    @Inject FileManager fileManager;
    @Inject EstManager estManager;
    @Inject ExoLicenseHelper exoLicenseHelper;
    @Inject DownloadTracker downloadTracker;

    /**
     * Each network read moves at most 32768 bytes, for both the manifest and the segments.
     */
    private final int BUFFER_SIZE = 32 * 1024;

    public DownloadService() {
        super("DownloadService");
        // Injection happens in the constructor, so every @Inject field is set before any intent is
        // handled.
        Injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's contents are ignored; the work comes only from this queue.
        PriorityBlockingQueue<DownloadRequest> requestQueue = downloadManager.getRequestQueue();

        DownloadRequest request;
        // peek leaves the request in the queue, and both exits of downloadMovieAsset remove it, so
        // the loop moves on to the next request and stops once the queue is empty.
        while ((request = requestQueue.peek()) != null)
        {
            downloadMovieAsset(requestQueue, request);
        }

        // Removes the foreground notification after the last request, whatever its outcome.
        stopForeground(true);
    }

    private void downloadMovieAsset(final PriorityBlockingQueue<DownloadRequest> requestQueue, final DownloadRequest request) {
        final AssetStatus assetStatus = assetStatusHelper.getAssetStatus(request.requestId);
        // segments.dat lives in the same folder as the manifest file.
        final String segmentsFilePath = request.file.getParentFile() + "/segments.dat";

        // A null list means no usable saved progress, so the manifest is fetched again below.
        ArrayList<String> segmentList = loadSegmentsList(segmentsFilePath, assetStatus, request);

        String tempPath = request.file.getAbsolutePath();
        // The folder part of the manifest path: for example "/d/123/manifest.mpd" gives "/d/123".
        String shardPathBase = tempPath.substring(0, tempPath.lastIndexOf(File.separator));

        // When mobile data is not allowed and the device is on a mobile connection, the request is
        // dropped as cancelled before any file or notification work.
        if(!Settings.isAllow3G && NetworkState.connectionType(this) == NetworkState.ConnectionType.MOBILE)
        {
            request.isCancelled = true;
            assetStatusHelper.updateAssetDownloading(assetStatus, false);
            requestQueue.remove(request);
            return;
        }
        try {
            assetStatusHelper.updateAssetExist(assetStatus, true);

            assetStatus.busy = false;
            assetStatus.complete = false;
            assetStatusHelper.updateAssetStatus(assetStatus);
            assetStatusHelper.updateAssetDownloading(assetStatus, true);

            if(segmentList == null) {
                segmentList = downloadAndParseDashManifest(request, segmentsFilePath, assetStatus);
                downloadTracker.downloadInitiated(assetStatus.assetId);
            }
            else{
                downloadTracker.downloadResumed(assetStatus.assetId);
            }

            final Notification notification = notificationHelper.createNotification(this, request);
            startForeground(request.requestId, notification);

            downloadSegments(request, assetStatus, segmentsFilePath, segmentList, shardPathBase);
            DashManifestHelper.modifySubtitleLocation(request.file.getAbsolutePath(), shardPathBase);

            // Deleted takes priority over cancelled; only a request with neither flag is treated
            // as finished.
            if(request.isCancelled && !request.isDeleted) {
                notificationHelper.updateNotificationError(new Exception(getResources().getString(R.string.download_paused)));
                downloadTracker.downloadPaused(assetStatus.assetId);
            }
            else if(request.isDeleted)
            {
                notificationHelper.updateNotificationError(new Exception(getResources().getString(R.string.download_deleted)));
                downloadTracker.downloadStoppedAndDeleted(assetStatus.assetId);
            } else {
                request.isCompleted = true;
                notificationHelper.updateNotificationCompleted();
                downloadTracker.downloadCompleted(assetStatus.assetId);
                assetStatusHelper.updateAssetCompleted(assetStatus, true);
                // The license is fetched before complete.dat is written, so the marker appears
                // only after the license attempt.
                acquireLicense(request, assetStatus);
                markAssetAsCompleted(request.file.getParentFile() + "/complete.dat");
            }
        } catch(SocketTimeoutException timeoutEx) {
            onException(assetStatus, new Exception(getResources().getString(R.string.connection_timed_out)));
        } catch(SocketException socketEx) {
            onException(assetStatus, new Exception(getResources().getString(R.string.network_unavailable)));
        } catch (Exception ex) {
            onException(assetStatus, new Exception(getResources().getString(R.string.unknown_error_occurred)));
        } finally {
            // Runs on every path, so the peek loop in onHandleIntent never sees the same request
            // twice.
            requestQueue.remove(request);
        }
    }

    private void markAssetAsCompleted(final String filePath)
    {
        // An empty file is enough as a marker; createNewFile leaves an existing file alone.
        File completedFile = new File(filePath);

        try {
            completedFile.createNewFile();
        } catch (IOException e) {
            Timber.d("Failed to mark asset as completed %s", filePath);
        }
    }

    private ArrayList<String> downloadAndParseDashManifest(DownloadRequest request, final String filePath, AssetStatus status){
        try {
            File file = request.file;
            Request.Builder requestBuilder = new Request.Builder().url(request.uri.toString());
            // AppDynamics request instrumentation
            com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilderBuilt(requestBuilder);
            Request httpRequest = requestBuilder.build();
            com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilt(httpRequest);
            InputStream inputStream = client.newCall(httpRequest).execute().body().byteStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");

            Timber.d("Downloading dash-manifest to: " + file.getAbsolutePath());

            byte buffer[] = new byte[BUFFER_SIZE];
            int count = 0;

            // Reading stops at end of stream or as soon as the request is paused or deleted.
            while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1 && !request.isCancelled && !request.isDeleted)
            { // Read from Network
                out.write(buffer, 0, count); // Writing
                request.byteRange += count;
                assetStatusHelper.updateAssetDownloadedBytes(status, request.byteRange);
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Representations are pruned before parsing, so only those kept yield segment URLs.
            DashManifestHelper.removeUnwantedRepresentationsFromManifest(request.file.getAbsolutePath());
            ArrayList<String> segments = DashManifestHelper.parseDashManifest(request.uri, new FileInputStream(request.file));
            // The total is set before saving so the file header records the full count, not the
            // remaining count.
            status.totalSegments = segments.size();
            request.totalSegments = status.totalSegments;
            saveSegmentList(segments, filePath, status);
            return segments;
        } catch (IOException e) {
            // Any I/O failure while fetching or parsing gives null instead of a list.
            return null;
        }
    }

    private void downloadSegments(final DownloadRequest request, final AssetStatus status, final String filePath, final ArrayList<String> contents, String shardPathBase) throws IOException
    {
        long newByteRange = 0;
        boolean enoughSpace = true;
        try
        {
            // The list is consumed from the front, so a resumed run continues with the first
            // segment still missing.
            while(contents.size() > 0 && !request.isCancelled && !request.isDeleted)
            {
                String uri = contents.get(0);
                String[] split = uri.split("/");
                String shardPath;
                // Subtitle files go straight into the base folder; other segments go under the
                // URL's last two folder names, e.g. ".../video/720/s1.m4s" becomes
                // base/video/720/s1.m4s.
                if(uri.endsWith(".vtt"))
                    shardPath = shardPathBase;
                else
                    shardPath = shardPathBase + "/" +split[split.length -3] + "/" + split[split.length -2];

                // mkdirs does nothing if the folders already exist, so repeated segments in one
                // folder are fine.
                new File(shardPath).mkdirs();

                Timber.d("Downloading segment " + uri);
                Request.Builder requestBuilder = new Request.Builder().url(uri);
                // AppDynamics request instrumentation
                com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilderBuilt(requestBuilder);
                Request httpRequest = requestBuilder.build();
                com.appdynamics.eumagent.runtime.networkrequests.OkHttp3.requestBuilt(httpRequest);
                okhttp3.Response response = client.newCall(httpRequest).execute();
                // An error answer is no segment: it fails the download instead of being saved.
                if (!response.isSuccessful()) throw new IOException("Segment request failed: " + response.code());
                InputStream inputStream = response.body().byteStream();
                // The file name is the URL's last path part.
                RandomAccessFile out = new RandomAccessFile(shardPath + "/" + split[split.length - 1], "rw");

                byte buffer[] = new byte[BUFFER_SIZE];
                int count = 0;

                while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1 && !request.isCancelled  && !request.isDeleted)
                { // Read from Network
                    request.byteRange += count;
                    status.downloadedBytes += count;
                    assetStatusHelper.updateAssetDownloadedBytes(status, status.downloadedBytes);
                    out.write(buffer, 0, count); // Writing
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A segment cut short by pause or delete stays in the list, so a resume fetches it whole.
                if (count != -1)
                    break;

                // A segment leaves the list only after its stream was read to the end.
                contents.remove(0);
                saveSegmentList(contents, filePath, status);

                // Counters are increased after the save, so the saved header stays the total and
                // the count is derived from the remaining lines when loading.
                status.downloadedSegments++;
                request.downloadedSegments++;
                // Average bytes per finished segment times the segments left; e.g. 50,000,000
                // bytes over 10 of 100 segments gives 5,000,000 × 90 = 450,000,000. The divisor is
                // at least 1 because it was just incremented.
                newByteRange = (request.byteRange / status.downloadedSegments) * (status.totalSegments - status.downloadedSegments);
                Timber.d("Estimated  remaining download is %s", Utils.humanReadableByteCount(newByteRange, true));
                if (!fileManager.isEnoughSpace(newByteRange))
                {
                    // Marks the request as cancelled so the loop and the caller stop, and records
                    // why for the message below.
                    enoughSpace = false;
                    request.isCancelled = true;
                    assetStatusHelper.updateAssetDownloading(status, false);
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }

        // enoughSpace is false only after the space check broke the loop, so a plain pause or
        // delete skips this.
        if(request.isCancelled && !enoughSpace)
        {
            long neededSpace = fileManager.getNeededDiskSpace(newByteRange);
            String message = String.format(getString(R.string.not_enough_disk_space), Formatter.formatFileSize(this, neededSpace));
            notificationHelper.updateNotificationError(new Exception(message));
            assetStatusHelper.updateAssetDownloading(status, false);

            // Also posted on the event bus so any subscribed screen can show the same message.
            EventBus.getDefault().post(new InsufficientDiskSpaceEvent(message));
        }
    }

    /**
     * The asset is left not busy, not downloading and failed, so it no longer shows as running.
     */
    private void onException(AssetStatus assetStatus, Exception exception) {
        exception.printStackTrace();
        notificationHelper.updateNotificationError(exception);
        downloadTracker.downloadFailed(assetStatus.assetId);
        assetStatusHelper.updateAssetBusy(assetStatus, false);
        assetStatusHelper.updateAssetDownloading(assetStatus, false);
        assetStatusHelper.updateAssetFailed(assetStatus, true);
    }

    private ArrayList<String> loadSegmentsList(final String filePath, AssetStatus status, DownloadRequest request)
    {
        Timber.d("Attempting to load segments from %s", filePath);

        File file = new File(filePath);
        if(file.exists()) {
            try {
                ArrayList<String> segments = new ArrayList<>();
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String strLine;
                // The header is the total count; request and status both get it so progress shows
                // correctly on resume.
                status.totalSegments = Integer.parseInt(reader.readLine());
                request.totalSegments = status.totalSegments;
                while ((strLine = reader.readLine()) != null)
                {
                    segments.add(strLine);
                }

                // Segments done are derived from what is left: a header of 100 with 40 URL lines
                // gives 60.
                status.downloadedSegments = status.totalSegments - segments.size();
                request.downloadedSegments = status.downloadedSegments;

                Timber.d("Found %d segments", segments.size());
                return segments;
            } catch(IOException | NumberFormatException e) {
                // An empty or cut header, as left by a killed app, counts as no saved list.
                e.printStackTrace();
            }
        }

        Timber.d("No segments found");
        return null;
    }

    private void saveSegmentList(final List<String> contents, final String filePath, final AssetStatus status)
    {
        // Writes only when the remaining count is a multiple of 10 or zero, so a resume may fetch
        // up to nine finished segments again; a fresh list of 123 is not written until 120 remain.
        if(contents.size() % 10 == 0 || contents.size() <= 0) {
            final long start = System.currentTimeMillis();
            Timber.d("Start save segment list");
            File file = new File(filePath);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                PrintWriter writer = new PrintWriter(fos, false);
                // Falls back to the list size when no total is known yet.
                final int totalSegments = status.totalSegments > 0 ? status.totalSegments :  contents.size();
                writer.println(totalSegments);
                for (String content : contents) {
                    writer.println(content);
                }
                // Closing flushes the buffered lines; PrintWriter does not throw on write errors,
                // so only failing to open the file is caught.
                writer.close();
                Timber.d("End save segment list %d", System.currentTimeMillis() - start);
                Timber.d("Stored %d segment-urls to %s", contents.size(), filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void acquireLicense(final no.fenroro.tvoveralt.businessLogic.est.DownloadRequest request, final AssetStatus status) {
        // Movie details are looked up by asset id to get the stream pointer the license request
        // needs; the license result is only logged.
        MovieDetails.Data movie = estManager.getMovieDetails(status.assetId);
        Timber.d("License downloaded %b", exoLicenseHelper.fetchLicense(request.uri.toString(), movie.getMovieStream().pointerId, status.assetId));
    }

}
