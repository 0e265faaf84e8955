/*
 * Wraps an ExoPlayer instance for playing DASH streams, optionally protected with Widevine DRM,
 * and reports its state to an IPlayerCallback and errors and dropped frames to a tracker. The
 * constructor builds an OkHttp-backed data source factory tied to a bandwidth meter.
 * initWithLicense then builds the renderers, the DRM session manager and the player, and binds the
 * player to the surface view. openUrl prepares a DASH source on that player, and the state
 * callbacks update the status, show the surface and perform a deferred seek. Positions seen by
 * callers are absolute: minPosition is added to or subtracted from the player's own position.
 * setSurfaceView and setPlayerCallback must be called before initWithLicense, and initWithLicense
 * before openUrl, because those paths use the surface view, callback and player without null
 * checks.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.TextRenderer;
import no.fenroro.tvoveralt.R;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayer;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;

import org.joda.time.Duration;

import timber.log.Timber;

public abstract class ExoPlayerWrapper implements ExoPlayer.EventListener, VideoRendererEventListener, IPlayer, IPlayerInfo {

    /**
     * Static, so every wrapper instance shares one buffering policy.
     */
    protected static final LoadControl DEFAULT_LOAD_CONTROL = new DefaultLoadControl();
    protected final static CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    static {
        // Restricts the shared cookie manager to storing cookies from the server that set them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    // holds maximum position of the stream
    protected Duration maxPosition = null;
    // if set and non-zero, playback seeks to this position once the player is ready
    protected Duration startPosition;
    protected TrackSelector trackSelector;
    // holds playable renderers
    protected Renderer[] renderers;
    protected Renderer textRenderer;
    protected ExoPlayer player;
    protected DefaultBandwidthMeter BANDWIDTH_METER;

    // Factory for the data sources used to load media and licenses
    protected DataSource.Factory dataSourceFactory;
    protected DefaultDashChunkSource.Factory dashChunkSourceFactory;
    /**
     * Builds fixed (non-adaptive) track selections.
     */
    protected TrackSelection.Factory FIXED_FACTORY;
    protected Duration minPosition = null;

    /**
     * Filled in by the constructor from the context and the "TVOveralt" name.
     */
    protected String userAgent = "";
    protected SurfaceView surfaceView;
    protected IPlayerCallback callback;
    protected String fullLicenseUrl;
    protected boolean playbackError = false;

    /**
     * Set to Paused by playbackPause and otherwise driven by onPlayerStateChanged.
     */
    private PlayerStatus playerStatus = PlayerStatus.Unknown;
    /**
     * Must be set before initWithLicense, because it is read only while the DRM session manager is
     * built.
     */
    protected boolean fallbackToWidevineL3 = false;
    protected int surfaceWidth;
    protected int surfaceHeight;

    protected Context context;
    protected Handler DEFAULT_HANDLER;
    protected ExoPlayerTracker exoPlayerTracker;
    protected ExoLicenseHelper exoLicenseHelper;

    /**
     * new Handler() binds to the calling thread's Looper, so the wrapper must be constructed on a
     * thread that has one, normally the main thread. DRM and video renderer events are delivered
     * on that handler. The bandwidth meter passed to the data source factory is the same one the
     * adaptive track selection reads in initializePlayer, so measured download speed drives
     * quality switches.
     */
    public ExoPlayerWrapper(Context context, OkHttpClient callFactory, ExoPlayerTracker exoPlayerTracker, ExoLicenseHelper exoLicenseHelper) {
        this.context = context;
        this.exoPlayerTracker = exoPlayerTracker;
        this.exoLicenseHelper = exoLicenseHelper;
        DEFAULT_HANDLER = new Handler();
        userAgent = Util.getUserAgent(context, "TVOveralt");
        BANDWIDTH_METER = new DefaultBandwidthMeter();

        dataSourceFactory = new OkHttpDataSourceFactory(callFactory, userAgent, BANDWIDTH_METER);
        dashChunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
        FIXED_FACTORY = new FixedTrackSelection.Factory();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setup() {

    }

    /**
     * Only requests playback. playerStatus becomes Playing later, when the player reports
     * STATE_READY.
     */
    public void playbackPlay() {
        if (player != null) {
            player.setPlayWhenReady(true);
            this.callback.onPlayerResume();
        }
    }

    /**
     * The Paused status lasts only until the next state callback, which sets the status from
     * playbackState regardless of playWhenReady.
     */
    public void playbackPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            this.callback.onPlayerPause();
            this.playerStatus = PlayerStatus.Paused;
        }
    }

    /**
     * Stopping keeps the player allocated, so it can be prepared again. destroy releases it.
     */
    public void playbackStop() {
        if (player != null) {
            player.stop();
        }
    }

    public void stopAndClose() {
        playbackStop();
    }

    /**
     * Removing the listener before release keeps callbacks from reaching this object during
     * teardown. Nulling the player turns later play, pause and stop calls into no-ops through
     * their null checks.
     */
    public void destroy() {
        if (player != null) {
            player.stop();
            player.removeListener(this);
            player.release();
            player = null;
            Timber.d("Destroying player");
        }
    }

    /**
     * The surface is hidden here and shown again when the first STATE_BUFFERING arrives.
     * startPosition is consumed once, on the next STATE_READY.
     */
    public void openUrl(String url, Duration startPos) {
        Uri uri = Uri.parse(url);
        DashMediaSource mediaSource = new DashMediaSource(uri, dataSourceFactory, dashChunkSourceFactory);
        surfaceView.setVisibility(View.INVISIBLE);
        player.prepare(mediaSource);
        startPosition = startPos;
        Timber.d("Open url: %s", url);
    }

    public void openFile(String url, Duration startPos) {
    }

    /**
     * The subtitle methods below are placeholders that report no subtitles and do nothing, unless
     * a subclass overrides them.
     */
    public List<String> getSubtitles() {
        return new ArrayList<>();
    }

    public void selectSubtitle(int index) {
    }

    public void enableSubtitle(boolean enable) {
    }

    public int getSelectedSubtitle() {
        return -1;
    }

    public boolean isSubtitleShowing() {
        return false;
    }

    public void setPlayerCallback(IPlayerCallback c) {
        this.callback = c;
    }

    public void setSurfaceView(SurfaceView view) {
        Timber.d("Surface view set");
        this.surfaceView = view;
        // A secure surface keeps its contents out of screenshots and off non-secure displays.
        this.surfaceView.setSecure(true);
    }

    public void setSurfaceViewSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int code, int width, int height) {

    }

    /**
     * position is an absolute time in milliseconds. It is converted to an offset from minPosition
     * before being handed to the player, and nothing happens until setMinPosition has been called.
     */
    public void seekToPosition(long position) {
        if (minPosition == null) {
            Timber.e("seekToPosition() - minPosition is null.");
            return;
        }
        Timber.d("Seek to position: " + position);
        if (player != null) {
            Duration requestedPosition = Duration.millis(position);
            // requested minus minPosition. For example, minPosition 1,000,000 and a request of
            // 1,300,000 give 300,000.
            Duration newSeekPosition = minPosition.minus(requestedPosition).negated();

            Timber.d("seekToPosition(%d) - newSeekPosition: %d", requestedPosition.getMillis(), newSeekPosition.getMillis());

            // The test compares minPosition - requested with minPosition + 60,000. With the
            // numbers above, -300,000 < 1,060,000, so this branch runs and the seek target becomes
            // 240,000. The second branch raises targets below one minute to exactly 60,000.
            if (newSeekPosition.negated().getMillis() < minPosition.plus(Duration.standardMinutes(1)).getMillis()) {
                newSeekPosition = newSeekPosition.minus(Duration.standardMinutes(1));
                Timber.d("seekToPosition() - newSeekPosition is too high. Adjusting to: %d", newSeekPosition.getMillis());
            } else if (newSeekPosition.getMillis() < Duration.standardMinutes(1).getMillis()) {
                newSeekPosition = Duration.standardMinutes(1);
                Timber.d("seekToPosition() - newSeekPosition is too low. Adjusting to: %d", newSeekPosition.getMillis());
            }

            player.seekTo(newSeekPosition.getMillis());
        }
    }

    /**
     * Reports the play-when-ready intent, so it is true while buffering and false after pause,
     * even if frames are still on screen.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.getPlayWhenReady();
        } else {
            return false;
        }
    }

    public PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public void shouldDelaySeeking() {
    }

    public void setIsOffline(boolean isOffline) {

    }

    /**
     * An unset bound is reported as zero rather than null, so callers can do arithmetic on it.
     */
    public Duration getMaxPosition() {
        return maxPosition != null ? maxPosition : Duration.millis(0);
    }

    public Duration getMinPosition() {
        return minPosition != null ? minPosition : Duration.millis(0);
    }

    /**
     * Maps the player's relative position onto absolute time. For example, minPosition 3,600,000
     * plus a player position of 120,000 gives 3,720,000. Without a player or minPosition it
     * returns zero.
     */
    public Duration getCurrentPosition() {
        Duration currentPos = Duration.ZERO;
        if (player != null && minPosition != null) {
            Duration relativePlayerPosition = Duration.millis(player.getCurrentPosition());
            Duration newCurrentPosition = minPosition.plus(relativePlayerPosition);

            return newCurrentPosition;
        }

        return currentPos;
    }

    public void setMinPosition(Duration duration) {
        Timber.d("Set min position: %d", duration.getMillis());
        minPosition = duration;
    }

    public boolean isLiveStreaming() {
        return true;
    }
    /**
     * fullLicenseUrl and playbackError are reset on every call, but the player is only built when
     * none exists. A null licenseUrl builds a player with no DRM session manager. If Widevine is
     * unsupported, the error is tracked and the method returns with player still null.
     */
    protected void initializePlayer(String licenseUrl, int drmDatabaseID) {
        fullLicenseUrl = licenseUrl;
        playbackError = false;
        if (player == null) {
            TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            DefaultDrmSessionManager drmSessionManager = null;
            try {
                drmSessionManager = (licenseUrl != null) ? this.buildDrmSessionManager(C.WIDEVINE_UUID, licenseUrl, null, drmDatabaseID) : null;
            } catch (UnsupportedDrmException ex) {
                exoPlayerTracker.trackError("DRM", "DRM not supported");
                return;
            }
            MediaCodecVideoRenderer videoRenderer =
                    new MediaCodecVideoRenderer(
                            context,
                            MediaCodecSelector.DEFAULT, drmSessionManager, DEFAULT_HANDLER, this);

            MediaCodecAudioRenderer audioRenderer =
                    new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT, drmSessionManager, AudioCapabilities.getCapabilities(context));

            // The subtitle view is looked up in the surface view's window. When it is absent, only
            // video and audio renderers are created, so renderers has length 2 or 3.
            SubtitleView subtitleView = (SubtitleView) surfaceView.getRootView().findViewById(R.id.subtitle_view);
            if (subtitleView != null) {
                // Opaque light-grey text on a dark background with alpha 100 of 255, with a dark
                // outline for contrast.
                int fontColor = Color.argb(255, 218, 218, 218);
                int backgroundColor = Color.argb(100, 50, 50, 50);
                int outlineColor = Color.argb(255, 43, 43, 43);
                CaptionStyleCompat customStyle = new CaptionStyleCompat(fontColor, backgroundColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, outlineColor, null);
                subtitleView.setStyle(customStyle);
                // The text size is a fraction of the subtitle view's height. On a 1080-pixel-tall
                // view this is about 48.6 px.
                float fractionalTextSize = 0.045f;
                subtitleView.setFractionalTextSize(fractionalTextSize);

                renderers = new Renderer[3];
                textRenderer = new TextRenderer(subtitleView, DEFAULT_HANDLER.getLooper());
                renderers[2] = textRenderer;
            } else {
                renderers = new Renderer[2];
            }
            // Index 0 is video and index 1 is audio. Text, when present, is at index 2.
            renderers[0] = videoRenderer;
            renderers[1] = audioRenderer;

            player = new ExoPlayerImpl(renderers, trackSelector, DEFAULT_LOAD_CONTROL);
            // Hands the surface to the video renderer through a player message. surfaceView must
            // already be set, or this line fails.
            player.sendMessages(new ExoPlayer.ExoPlayerMessage(videoRenderer, C.MSG_SET_SURFACE, surfaceView.getHolder().getSurface()));

            player.addListener(this);

            // Starts playback as soon as a source is prepared and ready.
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The existing player is released and cleared first, because initializePlayer only builds a
     * player when none exists. Without this step, a new license URL would not take effect.
     */
    public void initWithLicense(String licenseUrl, int drmDataBaseId) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        initializePlayer(licenseUrl, drmDataBaseId);
    }

    protected DefaultDrmSessionManager buildDrmSessionManager(
            UUID uuid,
            String backendUrl,
            Map<String, String> optionalKeyRequestParameters,
            int drmDataBaseId)
            throws UnsupportedDrmException {

        DefaultDrmSessionManager drmSessionManager = null;
        // MediaDrm exists from API 18. On older devices this returns null, and the renderers are
        // built without DRM.
        if (Util.SDK_INT >= 18) {
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(
                    backendUrl, (HttpDataSource.Factory) dataSourceFactory, optionalKeyRequestParameters);
            drmSessionManager =
                    new DefaultDrmSessionManager<>(uuid,
                            FrameworkMediaDrm.newInstance(uuid),
                            drmCallback,
                            DEFAULT_HANDLER,
                            null);

            if (fallbackToWidevineL3) {
                Timber.d("Forcing Widevine L3");
                // Forces Widevine's software security level before any session is opened.
                drmSessionManager.setPropertyString("securityLevel", "L3");
            }
        }

        return drmSessionManager;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Timber.d("Player loading is: " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Timber.d("Player state is " + playbackState);

        // Once an error is reported, state changes are ignored until initializePlayer resets the
        // flag.
        if (!playbackError) {
            if (playbackState == ExoPlayer.STATE_READY) { // ready
                this.playerStatus = PlayerStatus.Playing;
                callback.stopBuffering();
                // A zero start position means start where the player opens, so no seek is made.
                // Clearing the field makes the seek happen only once.
                if (startPosition != null && startPosition.getMillis() != 0) {
                    this.seekToPosition(startPosition.getMillis());
                    startPosition = null;
                }
                // A static flag on PlayerController, shared by every wrapper instance.
                PlayerController.IS_LOADING_DATA = false;
            } else if (playbackState == ExoPlayer.STATE_BUFFERING) { // buffering
                // Reveals the surface that openUrl hid, once loading has begun.
                if (surfaceView.getVisibility() == View.INVISIBLE) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
                this.playerStatus = PlayerStatus.Loading;
                callback.startBuffering();
                PlayerController.IS_LOADING_DATA = true;
            } else if (playbackState == ExoPlayer.STATE_ENDED) { // ended
                this.playerStatus = PlayerStatus.Stopped;
                callback.onComplete();
            } else {
                // Covers STATE_IDLE and any other value.
                this.playerStatus = PlayerStatus.Unknown;
            }
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    /**
     * Marks the error, stops buffering and pauses. It then maps the error type to a label and the
     * message of its cause, and reports both to the tracker and the callback. A type outside the
     * three cases keeps the "Unknown" label and message.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorMessage = "Unknown error";
        String errorType = "Unknown";
        playbackError = true;
        callback.stopBuffering();
        player.setPlayWhenReady(false);

        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Assertions.checkState(error.type == ExoPlaybackException.TYPE_SOURCE);
                errorMessage = ((IOException) error.getCause()).getMessage();
                errorType = "SOURCE";
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Assertions.checkState(error.type == ExoPlaybackException.TYPE_RENDERER);
                errorMessage = ((Exception) error.getCause()).getMessage();
                errorType = "RENDERER";
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Assertions.checkState(error.type == ExoPlaybackException.TYPE_UNEXPECTED);
                errorMessage = ((RuntimeException) error.getCause()).getMessage();
                errorType = "UNEXPECTED";
                break;
        }

        exoPlayerTracker.trackError(errorType, errorMessage);
        Timber.d("Player error: %s - %s", errorType, errorMessage);
        callback.errorOccurred(new Throwable(errorMessage));
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        Timber.d("video enabled");
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Timber.d("video decoder initialized: %s", decoderName);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        Timber.d("video input format changed to: %d", format.bitrate);
    }

    /**
     * Forwards the dropped-frame count to the tracker on every report.
     */
    @Override
    public void onDroppedFrames(int count, long l1) {
        Timber.d("dropped frames: %s", count);
        exoPlayerTracker.trackDroppedFrames(count);
    }

    /**
     * Assigned in the constructor and used to read the full display size when the video size
     * changes.
     */
    private WindowManager windowManager;

    /**
     * Fits the surface to the screen while keeping the video's aspect ratio. For example,
     * 1920x1080 video (about 1.78) on a 2560x1600 screen (1.6) is wider than the screen, so the
     * surface becomes 2560 wide and 2560/1.78 = 1440 tall, letterboxed top and bottom.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int i2, float v1) {
        Timber.d("Video size changed to %d x %d", width, height);

        double videoAspectRatio = width / (double) height;

        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics give the physical display size, including areas taken by system bars.
        d.getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        double screenAspectRatio = screenWidth / (double) screenHeight;

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if (videoAspectRatio > screenAspectRatio) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth / videoAspectRatio);
        } else {
            layoutParams.width = (int) (videoAspectRatio * screenHeight);
            layoutParams.height = screenHeight;
        }

        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Lets the UI know that video is actually on screen, which is after buffering has finished.
     */
    @Override
    public void onRenderedFirstFrame(Surface surface) {
        callback.startRendering();
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }
}
