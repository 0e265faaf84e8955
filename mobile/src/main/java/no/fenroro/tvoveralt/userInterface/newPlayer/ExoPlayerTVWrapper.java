/*
 * Adapts the shared ExoPlayer wrapper for TV as a singleton that is also a StreamSource, reporting
 * player name, surface size and a watched-seconds counter. A runnable ticks once a second on
 * DEFAULT_HANDLER and counts only seconds with playWhenReady set; the count restarts at zero on
 * openUrl or a seek with a player, and getPosition returns it. While the fallback is not yet
 * active, each video decoder initialization schedules a ten-second check. If playback has not
 * reached Playing by then, the check rebuilds the player for Widevine L3 and reopens the last URL.
 * initializePlayer clears both pending runnables.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;

import com.google.android.exoplayer2.PlaybackParameters;

import de.ixravan.stream.StreamSource;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

import okhttp3.OkHttpClient;

import org.joda.time.Duration;

import timber.log.Timber;

@Singleton
public class ExoPlayerTVWrapper extends ExoPlayerWrapper implements StreamSource {
    private String streamUrl;

    /**
     * Watched seconds returned by getPosition, reset by openUrl and by seeks while a player
     * exists.
     */
    private int kantarWatchedDurationSeconds = 0;
    /**
     * Reposts itself every second while it stays posted, even when paused. It counts only seconds
     * in which player.getPlayWhenReady() is true.
     */
    private Runnable kantarWatchedDurationUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getPlayWhenReady()) {
                kantarWatchedDurationSeconds++;
            }

            DEFAULT_HANDLER.postDelayed(this, 1000);
        }
    };

    /**
     * Any status other than Playing when this runs starts the fallback.
     */
    private Runnable widevineL3FallbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (getPlayerStatus() != PlayerStatus.Playing) {
                Timber.d("Rendering not started within reasonable time, attempting to restart stream with Widevine L3");
                exoPlayerTracker.trackError("Incompatible device", "Falling back to Widevine L3");

                // Set before the rebuild so the next onVideoDecoderInitialized does not schedule
                // this check again, which limits the fallback to one attempt.
                fallbackToWidevineL3 = true;
                destroy();
                initializePlayer(fullLicenseUrl, -1);
                openUrl(streamUrl, Duration.ZERO);
            }
        }
    };


    @Inject
    public ExoPlayerTVWrapper(Context context, OkHttpClient okHttpClient, ExoPlayerTracker exoPlayerTracker, ExoLicenseHelper exoLicenseHelper) {
        super(context, okHttpClient, exoPlayerTracker, exoLicenseHelper);
    }

    @Override
    public void openUrl(String url, Duration expectedOffline) {
        // Kept so the Widevine fallback can reopen the same stream after rebuilding the player.
        streamUrl = url;
        super.openUrl(url, expectedOffline);

        // The counter restarts at zero for each opened stream, with one chain of updates.
        kantarWatchedDurationSeconds = 0;
        DEFAULT_HANDLER.removeCallbacks(kantarWatchedDurationUpdater);
        DEFAULT_HANDLER.postDelayed(kantarWatchedDurationUpdater, 1000);
    }

    @Override
    public void stopAndClose() {
        // A stopped stream is not restarted by the fallback; the next decoder init arms it again.
        DEFAULT_HANDLER.removeCallbacks(widevineL3FallbackRunnable);
        super.stopAndClose();
    }

    @Override
    public void seekToPosition(long timeToSeekTo) {
        super.seekToPosition(timeToSeekTo);

        // Reset the Kantar watched duration on seek
        if (player != null) {
            kantarWatchedDurationSeconds = 0;
        }
    }

    @Override
    protected void initializePlayer(String licenseUrl, int drmRetryLimit) {
        // Both runnables are cleared before the player is rebuilt, so no stale fallback check
        // fires on the new player and the counter stays stopped until openUrl posts it again.
        DEFAULT_HANDLER.removeCallbacks(kantarWatchedDurationUpdater);
        DEFAULT_HANDLER.removeCallbacks(widevineL3FallbackRunnable);

        super.initializePlayer(licenseUrl, drmRetryLimit);
    }

    @Override
    public StreamSource.PlayerMeta getMeta() {
        // A new object per call; its width and height read the surface fields when asked, so they
        // follow later size changes.
        return new StreamSource.PlayerMeta() {
            @Override
            public String getPlayerName() {
                return "ExoPlayer";
            }

            @Override
            public String getPlayerVersion() {
                return "1.0";
            }

            @Override
            public int getScreenWidth() {
                return surfaceWidth;
            }

            @Override
            public int getScreenHeight() {
                return surfaceHeight;
            }
        };
    }

    @Override
    public int getPosition() {
        Timber.d("Watched duration is %d seconds", kantarWatchedDurationSeconds);
        return kantarWatchedDurationSeconds;
    }

    @Override
    public int getDuration() {
        // Always 0, so no stream length is reported to the StreamSource.
        return 0;
    }

    @Override
    public int getWidth() {
        return surfaceWidth;
    }

    @Override
    public int getHeight() {
        return surfaceHeight;
    }



    /**
     * General callbacks
     */

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        super.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);

        // Check if the player starts playing within 10 seconds.
        // If not, fall back to Widevine L3 and try to restart stream.
        if (!fallbackToWidevineL3) {
            DEFAULT_HANDLER.postDelayed(widevineL3FallbackRunnable, 10 * 1000);
        }
    }
}
