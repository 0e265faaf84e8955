/*
 * Manages Widevine offline licenses for downloaded DASH assets, fetching them through ExoPlayer's
 * OfflineLicenseHelper with one OkHttp-backed data source factory. Each license's key set id is
 * stored Base64-encoded in the "OFFLINE_LICENSES" shared preferences under the asset id, and
 * lookups, expiry checks and releases read it back from there. getRightsForAllLocalFiles walks the
 * downloaded asset folders and fetches a license when one is missing, when its daily update is
 * due, or when it ends before that update. A successful fetch moves the asset's next update time
 * one day ahead through FileManager. The injected fileManager and downloadManager must be set
 * before the refresh and expiry methods are called.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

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

import timber.log.Timber;

public class ExoLicenseHelper {
    private String userAgent;
    /**
     * Built once in the constructor and shared by every license helper, manifest load and chunk
     * load, so all of them use the same OkHttp client and user agent.
     */
    private HttpDataSource.Factory dataSourceFactory;
    private Context context;

    @Inject
    FileManager fileManager;
    @Inject
    DownloadManager downloadManager;

    @Inject
    public ExoLicenseHelper(Context context, OkHttpClient okHttpClient) {
        this.context = context;

        this.userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "TVOveralt");
        this.dataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, userAgent, new DefaultBandwidthMeter());
    }

    /**
     * Emits one list of asset ids, as strings, for which a license fetch was run. Assets that need
     * nothing are dropped through the empty observable, and a fetch that fails still puts its id
     * in the list.
     */
    public Observable<List<String>> getRightsForAllLocalFiles() {
        // Each entry in the asset directory is taken as a folder whose name is a decimal asset id;
        // Integer.parseInt throws on any other name.
        return Observable.from(fileManager.getDirectoryForAssets().list())
                .flatMap((Func1<String, Observable<String>>) str -> {
                    // Initialize variables
                    int assetId = Integer.parseInt(str);
                    MovieDetails.Data movieDetails = downloadManager.getMovieDetails(assetId);
                    boolean hasRendition = fileManager.getMpdManifestFile(assetId) != null;

                    // GetNextUpdateInterval
                    DateTime nextUpdateIntervalDateTime = new DateTime(fileManager.getNextUpdateIntervalInEpochTime(assetId));

                    // The result is -1 when no license is stored or its remaining time cannot be
                    // read, so the end time is logged only when a real one exists.
                    long timeConstrainedRightEpochEndTime = getTimeConstrainedRightEpochEndTime(assetId);
                    if (timeConstrainedRightEpochEndTime != -1) {
                        Timber.d("License time on asset " + assetId + " is: " + new DateTime(timeConstrainedRightEpochEndTime));
                    }

                    Timber.d(String.format("License interval-check: now: %s - nextUpdateIntervalDateTime: %s", DateTime.now(), nextUpdateIntervalDateTime));

                    // Check if the license expires before the next update interval
                    if (movieDetails != null && getTimeConstrainedRightEpochEndTime(assetId) != -1) {
                        DateTime timeConstraint = new DateTime(getTimeConstrainedRightEpochEndTime(assetId));
                        // Minutes from the next update time to the license end. For example, a
                        // next update at 12:00 with an end at 12:00:40 gives 0 minutes, and an end
                        // at 11:00 gives -60; both are below 1 and trigger a fetch.
                        Duration duration = new Duration(nextUpdateIntervalDateTime, timeConstraint);
                        long durationInMinutes = duration.getStandardMinutes();

                        Timber.d("Current license time for %d: %s", assetId, timeConstraint.toString());

                        if (durationInMinutes < 1) {
                            Timber.d("License is expiring before nextUpdateInterval... Acquiring license...");
                            return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                        }
                    }

                    // These checks run in order: an overdue update time comes first, then a
                    // downloaded manifest with no readable license. At most one fetch runs per
                    // asset.
                    if (movieDetails != null && nextUpdateIntervalDateTime.isBeforeNow()) {
                        Timber.d("License was acquire MORE than 1 day ago. Acquiring license...");

                        return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                    } else if (movieDetails != null && hasRendition && getTimeConstrainedRightEpochEndTime(assetId) == -1) {
                        Timber.d("File exist but doesn't have license. Acquiring license...");

                        return getRightsForFileWithoutError(movieDetails.getMovieStream().streamUrl, movieDetails.getMovieStream().pointerId, assetId);
                    } else {
                        Timber.d("License was acquired LESS than 1 day ago. Skipping asset...");
                    }

                    return Observable.empty();
                })
                .toList();
    }

    /**
     * The fetch runs synchronously on the subscribing thread and its boolean result is ignored.
     * The asset id is always emitted and then completion follows, so the failures fetchLicense
     * catches never reach the subscriber as errors.
     */
    public Observable<String> getRightsForFileWithoutError(String baseStreamUrl, int pointerID, int assetId) {
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            Timber.d("getRightsForFileWithoutError()");
            fetchLicense(baseStreamUrl, pointerID, assetId);

            subscriber.onNext(String.valueOf(assetId));
            subscriber.onCompleted();
        });
    }

    /**
     * Returns true only after the license is downloaded and its key set id saved. Returns false if
     * Widevine cannot be set up or if the manifest, init data or license download fails.
     */
    public boolean fetchLicense(String baseStreamUrl, int pointerID, int assetId) {
        String licenseUrl = generateLicenseUrlForAsset(pointerID);

        OfflineLicenseHelper<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager;
        try {
            drmSessionManager = OfflineLicenseHelper.newWidevineInstance(licenseUrl, dataSourceFactory);
        } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException error) {
            Timber.e("Failed to initialize DRM: %s", error.toString());
            return false;
        }

        byte[] keySetId;
        try {
            DrmInitData drmInitData = getDrmInitData(baseStreamUrl);
            // Requests the license from the server URL built for the pointer id, using the DRM
            // init data read from the stream's manifest or from its initialization segment.
            keySetId = drmSessionManager.downloadLicense(drmInitData);
            Timber.d("Offline license duration is %d seconds", drmSessionManager.getLicenseDurationRemainingSec(keySetId).first);

            // Set NextUpdate only for updated assets
            fileManager.setNextUpdateInterval(assetId, DateTime.now().plusDays(1).getMillis());
        } catch (IOException | com.google.android.exoplayer2.drm.DrmSession.DrmSessionException | InterruptedException e) {
            Timber.e("Failed to download license: %s", e.toString());
            return false;
        }

        // Stored as Base64 text keyed by the decimal asset id, the same format getKeySetIdForAsset
        // decodes; apply writes to disk asynchronously.
        String licenseKeySet = Base64.encodeToString(keySetId, Base64.DEFAULT);
        SharedPreferences offlineLicenses = context.getSharedPreferences("OFFLINE_LICENSES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = offlineLicenses.edit();
        editor.putString(String.valueOf(assetId), licenseKeySet);
        editor.apply();

        return true;
    }

    /**
     * Checks only that a key set id is stored; it does not ask the DRM system whether that license
     * is still valid.
     */
    public boolean hasLicenseForAsset(int assetId) {
        boolean hasLicense = true;
        if (getKeySetIdForAsset(assetId) == null) {
            hasLicense = false;
            Timber.d("No license found for asset %d", assetId);
        }

        return hasLicense;
    }

    /**
     * Returns the license end as epoch milliseconds, computed as now plus the remaining license
     * seconds; for example, 3600 seconds remaining at 12:00 gives 13:00. A missing key,
     * unsupported DRM or a session error gives -1, which callers treat as no license. The asset
     * needs movie details, because the pointer id for the license URL comes from them.
     */
    public long getTimeConstrainedRightEpochEndTime(int assetId) {
        String licenseUrl = generateLicenseUrlForAsset(downloadManager.getMovieDetails(assetId).getMovieStream().pointerId);
        OfflineLicenseHelper<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager;
        try {
            drmSessionManager = OfflineLicenseHelper.newWidevineInstance(licenseUrl, dataSourceFactory);
        } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException error) {
            Timber.e("Failed to initialize DRM: %s", error.toString());
            return -1;
        }

        byte[] keySetId = getKeySetIdForAsset(assetId);
        if(keySetId == null) {
            return -1;
        } else {
            try {
                Pair<Long, Long> licenseDuration = drmSessionManager.getLicenseDurationRemainingSec(keySetId);
                // The first element of the pair is the remaining license duration in seconds; it
                // is narrowed to int before being added to the current time.
                Timber.d("License duration remaining for asset %d is %d seconds", assetId, licenseDuration.first.intValue());
                DateTime plusDateTime = new DateTime().plusSeconds(licenseDuration.first.intValue());
                Timber.d("License is valid to: %s", plusDateTime);
                return plusDateTime.getMillis();
            } catch (com.google.android.exoplayer2.drm.DrmSession.DrmSessionException e) {
                Timber.d("Failed to get license duration");
                return -1;
            }
        }
    }

    public byte[] getKeySetIdForAsset(int assetId) {
        SharedPreferences offlineLicenses = context.getSharedPreferences("OFFLINE_LICENSES", Context.MODE_PRIVATE);
        String licenseKeySet = offlineLicenses.getString(String.valueOf(assetId), null);

        // Returns null when nothing is stored for the asset, which the other methods use as the
        // no-license signal.
        return licenseKeySet != null ? Base64.decode(licenseKeySet, Base64.DEFAULT) : null;
    }

    public void deleteLicenseForAsset(int assetId, int pointerId) {
        // A new single-thread executor is made per call to run the release off the caller's
        // thread. shutdown after submit lets the queued task finish and then ends the thread, so
        // this method returns before the release completes.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            String licenseUrl = generateLicenseUrlForAsset(pointerId);
            byte[] keySetId = getKeySetIdForAsset(assetId);
            if (keySetId == null) {
                Timber.d("License does not exist for asset, nothing to delete");
            } else {
                try {
                    OfflineLicenseHelper<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager = OfflineLicenseHelper.newWidevineInstance(licenseUrl, dataSourceFactory);
                    drmSessionManager.releaseLicense(keySetId);
                } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException error) {
                    Timber.d("DRM not supported");
                } catch (com.google.android.exoplayer2.drm.DrmSession.DrmSessionException e){
                    Timber.d("Failed to release license");
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Loads the DASH manifest, takes its first period, and reads the DRM init data of the first
     * video representation, or of the first audio one if there is no video. Returns null if
     * neither exists or no init data is found.
     */
    private DrmInitData getDrmInitData(String streamUrl) throws IOException, InterruptedException {
        // Build DataSource
        HttpDataSource dataSource = dataSourceFactory.createDataSource();

        com.google.android.exoplayer2.source.dash.manifest.Period period = com.google.android.exoplayer2.source.dash.DashUtil.loadManifest(dataSource, streamUrl).getPeriod(0);

        // 2 = video, 1 = audio
        Representation representation = com.google.android.exoplayer2.source.dash.DashUtil.getFirstRepresentation(period, 2);
        if (representation == null) {
            representation = com.google.android.exoplayer2.source.dash.DashUtil.getFirstRepresentation(period, 1);
            if (representation == null) {
                return null;
            }
        }

        // If the format carries no DRM init data, download the initialization chunk to get it.
        DrmInitData drmInitData = representation.format.drmInitData;
        if (drmInitData == null) {
            RangedUri initializationChunk = representation.getInitializationUri();
            ChunkExtractorWrapper initChunkExtractor;
            if (initializationChunk == null) {
                initChunkExtractor = null;
            } else {
                Format format = representation.format;
                String containerMimeType = format.containerMimeType;
                Extractor extractor;
                // Any WebM MIME type, video or audio, is parsed as Matroska; every other container
                // is parsed as fragmented MP4.
                if (!containerMimeType.startsWith("video/webm") && !containerMimeType.startsWith("audio/webm")) {
                    extractor = new com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor();
                } else {
                    extractor = new com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor();
                }

                initChunkExtractor = new ChunkExtractorWrapper(extractor, format);

                com.google.android.exoplayer2.upstream.DataSpec dataSpec =
                        new com.google.android.exoplayer2.upstream.DataSpec(initializationChunk.resolveUri(representation.baseUrl), initializationChunk.start, initializationChunk.length, representation.getCacheKey());
                com.google.android.exoplayer2.source.chunk.InitializationChunk initChunk = new com.google.android.exoplayer2.source.chunk.InitializationChunk(dataSource, dataSpec, representation.format, 0, null, initChunkExtractor);
                // Load the initialization chunk
                initChunk.load();
            }

            Format drmFormat = null;
            if (initChunkExtractor != null) {
                drmFormat = initChunkExtractor.getSampleFormats()[0]; // Assuming a single sample format per stream.
            }

            // Null both when there was no initialization segment to load and when the parsed
            // format has no DRM data.
            return drmFormat == null ? null : drmFormat.drmInitData;
        }
        return drmInitData;
    }

    /**
     * Builds the license server URL from a configured base string, the media pointer id and the
     * session user cookie.
     */
    private String generateLicenseUrlForAsset(int pointerId) {
        long userId = AuthenticatedRequest.sessionManager.getSessionUserId();
        String token = AuthenticatedRequest.sessionManager.getSessionToken();

        // The user cookie is URL-encoded twice
        String encodedUserCookie = null;
        try {
            // Example: "id=5&chk=ab" becomes "id%3D5%26chk%3Dab" after the first pass and
            // "id%253D5%2526chk%253Dab" after the second.
            encodedUserCookie = URLEncoder.encode(URLEncoder.encode("id=" + userId + "&chk=" + token, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not taken in practice.
            e.printStackTrace();
        }

        return FenroroApplication.get().getFenroroString("MpegDashManagerKey", null, 0) + "/vod" + "?persistent" + "&media_pointer=" + pointerId + "&user_cookie=" + encodedUserCookie;
    }

}
