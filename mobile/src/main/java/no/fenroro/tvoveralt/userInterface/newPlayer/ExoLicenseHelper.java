package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Pair;

import c.c.e;
import c.c_2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.c.a.b_2;
import com.google.android.exoplayer2.d.e_2;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.k;
import com.google.android.exoplayer2.f.a.d_2;
import com.google.android.exoplayer2.f.b.a.f;
import com.google.android.exoplayer2.f.b.a.g;
import com.google.android.exoplayer2.i.i;
import com.google.android.exoplayer2.i.l;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Fetches, stores and releases offline DRM licenses for downloaded assets. Key set ids are kept in
 * the "OFFLINE_LICENSES" preferences, keyed by the asset id as a string.
 */
public class ExoLicenseHelper {
    private String userAgent;
    private l.b_2 dataSourceFactory;
    private Context context;

    /**
     * These fields are injected after the constructor returns, so fileManager and downloadManager
     * are still null inside the constructor.
     */
    @Inject
    FileManager fileManager;
    @Inject
    DownloadManager downloadManager;

    @Inject
    public ExoLicenseHelper(Context context, OkHttpClient okHttpClient) {
        this.context = context;

        this.userAgent = com.google.android.exoplayer2.j.v.a(context, "TVOveralt");
        this.dataSourceFactory = new b_2(okHttpClient, userAgent, new i());
    }

    /**
     * Every entry in the assets directory must be a numeric asset id, or Integer.parseInt throws.
     * Only assets whose license was renewed contribute their id. Skipped assets add nothing.
     */
    public c_2<List<String>> getRightsForAllLocalFiles() {
        return c_2.a(fileManager.getDirectoryForAssets().list())
                .a((e<String, c_2<String>>) str -> {
                    // Initialize variables
                    int assetId = Integer.parseInt(str);
                    MovieDetails.Data movieDetails = downloadManager.getMovieDetails(assetId);
                    boolean hasRendition = fileManager.getMpdManifestFile(assetId) != null;

                    // GetNextUpdateInterval
                    DateTime nextUpdateIntervalDateTime = new DateTime(fileManager.getNextUpdateIntervalInEpochTime(assetId));

                    // The end time is recomputed on each call from the current time and the stored
                    // key set, so the values read below may differ by moments. -1 means no stored
                    // key set or a failed query.
                    long timeConstrainedRightEpochEndTime = getTimeConstrainedRightEpochEndTime(assetId);
                    if (timeConstrainedRightEpochEndTime != -1) {
                        d.a.a_2.a("License time on asset " + assetId + " is: " + new DateTime(timeConstrainedRightEpochEndTime));
                    }

                    d.a.a_2.a(String.format("License interval-check: now: %s - nextUpdateIntervalDateTime: %s", DateTime.now(), nextUpdateIntervalDateTime));

                    // Check if the license expires before the next update interval
                    if (movieDetails != null && getTimeConstrainedRightEpochEndTime(assetId) != -1) {
                        DateTime timeConstraint = new DateTime(getTimeConstrainedRightEpochEndTime(assetId));
                        // This is the span from the next scheduled check to the license end.
                        // getStandardMinutes truncates toward zero, so anything under one minute,
                        // including a negative span, triggers renewal. Example: check at 12:00,
                        // license ends at 11:59:30, span is -30 s, minutes is 0, so the license is
                        // renewed.
                        Duration duration = new Duration(nextUpdateIntervalDateTime, timeConstraint);
                        long durationInMinutes = duration.getStandardMinutes();

                        d.a.a_2.a("Current license time for %d: %s", assetId, timeConstraint.toString());

                        if (durationInMinutes < 1) {
                            d.a.a_2.a("License is expiring before nextUpdateInterval... Acquiring license...");
                            return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                        }
                    }

                    // Order matters: an overdue check interval renews first. Otherwise a
                    // downloaded manifest with no license renews. Otherwise the asset is skipped.
                    if (movieDetails != null && nextUpdateIntervalDateTime.isBeforeNow()) {
                        d.a.a_2.a("License was acquire MORE than 1 day ago. Acquiring license...");

                        return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                    } else if (movieDetails != null && hasRendition && getTimeConstrainedRightEpochEndTime(assetId) == -1) {
                        d.a.a_2.a("File exist but doesn't have license. Acquiring license...");

                        return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                    } else {
                        d.a.a_2.a("License was acquired LESS than 1 day ago. Skipping asset...");
                    }

                    // An empty result, so skipped assets emit no id.
                    return c.d.a.c_2.a();
                })
                .a();
    }

    /**
     * Always emits the asset id and completes, even when fetchLicense returns false. Failures are
     * only logged. The fetch runs synchronously on the subscribing thread.
     */
    public c_2<String> getRightsForFileWithoutError(String baseStreamUrl, int pointerID, int assetId) {
        return c_2.a((c_2.a_2<String>) subscriber -> {
            d.a.a_2.a("getRightsForFileWithoutError()");
            fetchLicense(baseStreamUrl, pointerID, assetId);

            subscriber.onNext(String.valueOf(assetId));
            subscriber.onCompleted();
        });
    }

    /**
     * Returns false and leaves the stored key set and update time unchanged when DRM setup or the
     * download fails. On success it stores the new key set id under the asset id.
     */
    public boolean fetchLicense(String baseStreamUrl, int pointerID, int assetId) {
        String licenseUrl = generateLicenseUrlForAsset(pointerID);

        k<com.google.android.exoplayer2.drm.f> drmSessionManager;
        try {
            drmSessionManager = k.a(licenseUrl, dataSourceFactory);
        } catch (com.google.android.exoplayer2.drm.l error) {
            d.a.a_2.e("Failed to initialize DRM: %s", error.toString());
            return false;
        }

        byte[] keySetId;
        try {
            DrmInitData drmInitData = getDrmInitData(baseStreamUrl);
            keySetId = drmSessionManager.a(drmInitData);
            d.a.a_2.a("Offline license duration is %d seconds", drmSessionManager.b(keySetId).first);

            // Set NextUpdate only for updated assets
            fileManager.setNextUpdateInterval(assetId, DateTime.now().plusDays(1).getMillis());
        } catch (IOException | com.google.android.exoplayer2.drm.b_2.a_2 | InterruptedException e) {
            d.a.a_2.e("Failed to download license: %s", e.toString());
            return false;
        }

        // SharedPreferences holds only strings, so the bytes are Base64-encoded.
        // getKeySetIdForAsset decodes them with the same DEFAULT flags.
        String licenseKeySet = Base64.encodeToString(keySetId, Base64.DEFAULT);
        SharedPreferences offlineLicenses = context.getSharedPreferences("OFFLINE_LICENSES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = offlineLicenses.edit();
        editor.putString(String.valueOf(assetId), licenseKeySet);
        // apply() writes to disk asynchronously, but reads in this process see the new value
        // immediately.
        editor.apply();

        return true;
    }

    /**
     * Checks only that a key set id is stored, not that the license is still valid.
     */
    public boolean hasLicenseForAsset(int assetId) {
        boolean hasLicense = true;
        if (getKeySetIdForAsset(assetId) == null) {
            hasLicense = false;
            d.a.a_2.a("No license found for asset %d", assetId);
        }

        return hasLicense;
    }

    /**
     * Returns the license end in epoch milliseconds, computed as now plus the remaining seconds.
     * Example: 3600 s remaining at 10:00 gives 11:00. Returns -1 when DRM setup fails, no key set
     * is stored, or the duration query fails.
     */
    public long getTimeConstrainedRightEpochEndTime(int assetId) {
        String licenseUrl = generateLicenseUrlForAsset(downloadManager.getMovieDetails(assetId).getMovieStream().pointerId);
        k<com.google.android.exoplayer2.drm.f> drmSessionManager;
        try {
            drmSessionManager = k.a(licenseUrl, dataSourceFactory);
        } catch (com.google.android.exoplayer2.drm.l error) {
            d.a.a_2.e("Failed to initialize DRM: %s", error.toString());
            return -1;
        }

        byte[] keySetId = getKeySetIdForAsset(assetId);
        if(keySetId == null) {
            return -1;
        } else {
            try {
                Pair<Long, Long> licenseDuration = drmSessionManager.b(keySetId);
                d.a.a_2.a("License duration remaining for asset %d is %d seconds", assetId, licenseDuration.first.intValue());
                DateTime plusDateTime = new DateTime().plusSeconds(licenseDuration.first.intValue());
                d.a.a_2.a("License is valid to: %s", plusDateTime);
                return plusDateTime.getMillis();
            } catch (com.google.android.exoplayer2.drm.b_2.a_2 e) {
                d.a.a_2.a("Failed to get license duration");
                return -1;
            }
        }
    }

    /**
     * Returns null when nothing is stored for the asset.
     */
    public byte[] getKeySetIdForAsset(int assetId) {
        SharedPreferences offlineLicenses = context.getSharedPreferences("OFFLINE_LICENSES", Context.MODE_PRIVATE);
        String licenseKeySet = offlineLicenses.getString(String.valueOf(assetId), null);

        return licenseKeySet != null ? Base64.decode(licenseKeySet, Base64.DEFAULT) : null;
    }

    /**
     * The release runs on a new single-thread executor, so this method returns before the release
     * finishes. The stored preference entry is left in place.
     */
    public void deleteLicenseForAsset(int assetId, int pointerId) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            String licenseUrl = generateLicenseUrlForAsset(pointerId);
            byte[] keySetId = getKeySetIdForAsset(assetId);
            if (keySetId == null) {
                d.a.a_2.a("License does not exist for asset, nothing to delete");
            } else {
                try {
                    k<com.google.android.exoplayer2.drm.f> drmSessionManager = k.a(licenseUrl, dataSourceFactory);
                    drmSessionManager.a(keySetId);
                } catch (com.google.android.exoplayer2.drm.l error) {
                    d.a.a_2.a("DRM not supported");
                } catch (com.google.android.exoplayer2.drm.b_2.a_2 e){
                    d.a.a_2.a("Failed to release license");
                }
            }
        });
        // shutdown does not cancel the submitted task. It only refuses new work, so the thread
        // ends once the release finishes.
        executorService.shutdown();
    }

    /**
     * Reads DRM init data from the first period of the manifest at streamUrl, preferring video
     * over audio. Returns null when neither representation exists or no init data is found.
     */
    private DrmInitData getDrmInitData(String streamUrl) throws IOException, InterruptedException {
        // Build DataSource
        l dataSource = dataSourceFactory.b();

        com.google.android.exoplayer2.f.b.a.e period = com.google.android.exoplayer2.f.b.e.a(dataSource, streamUrl).a(0);

        // 2 = video, 1 = audio
        g representation = com.google.android.exoplayer2.f.b.e.a(period, 2);
        if (representation == null) {
            representation = com.google.android.exoplayer2.f.b.e.a(period, 1);
            if (representation == null) {
                return null;
            }
        }

        // If the format carries no DRM init data, download the initialization chunk to get it.
        DrmInitData drmInitData = representation.c.i;
        if (drmInitData == null) {
            f initializationChunk = representation.g;
            d_2 initChunkExtractor;
            if (initializationChunk == null) {
                initChunkExtractor = null;
            } else {
                Format format = representation.c;
                String containerMimeType = format.e;
                e_2 extractor;
                // The extractor is chosen by container MIME prefix: webm uses one extractor, every
                // other container uses the other.
                if (!containerMimeType.startsWith("video/webm") && !containerMimeType.startsWith("audio/webm")) {
                    extractor = new com.google.android.exoplayer2.d.d.e();
                } else {
                    extractor = new com.google.android.exoplayer2.d.b.d_2();
                }

                initChunkExtractor = new d_2(extractor, format);

                com.google.android.exoplayer2.i.g dataSpec =
                        new com.google.android.exoplayer2.i.g(initializationChunk.a(representation.d), initializationChunk.a, initializationChunk.b, representation.e());
                com.google.android.exoplayer2.f.a.i initChunk = new com.google.android.exoplayer2.f.a.i(dataSource, dataSpec, representation.c, 0, null, initChunkExtractor);
                // Load the initialization chunk
                initChunk.c();
            }

            Format drmFormat = null;
            if (initChunkExtractor != null) {
                // Only the first sample format produced by the extractor is read.
                drmFormat = initChunkExtractor.c[0]; // Assuming a single sample format per stream.
            }

            return drmFormat == null ? null : drmFormat.i;
        }
        return drmInitData;
    }

    private String generateLicenseUrlForAsset(int pointerId) {
        long userId = AuthenticatedRequest.sessionManager.getSessionUserId();
        String token = AuthenticatedRequest.sessionManager.getSessionToken();

        // The user cookie is URL-encoded twice
        String encodedUserCookie = null;
        try {
            // Example: userId 42, token "ab". One pass gives "id%3D42%26chk%3Dab". The second pass
            // gives "id%253D42%2526chk%253Dab".
            encodedUserCookie = URLEncoder.encode(URLEncoder.encode("id=" + userId + "&chk=" + token, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Fetching, querying and releasing all build the URL this same way, so they address the
        // same license for a pointer id.
        return FenroroApplication.get().getFenroroString("MpegDashManagerKey", null, 0) + "/vod" + "?persistent" + "&media_pointer=" + pointerId + "&user_cookie=" + encodedUserCookie;
    }

}
