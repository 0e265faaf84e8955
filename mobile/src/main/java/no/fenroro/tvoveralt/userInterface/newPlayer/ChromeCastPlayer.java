/*
 * Drives playback on a Cast receiver through the shared VideoCastManager, presenting it through
 * the app's player and stream-source interfaces. setup must run first because every playback, seek
 * and status call goes through videoCastManager. Positions are kept relative to minPosition, which
 * the caller sets; seeking reloads the stored MediaInfo with a start time in its custom data, so
 * setMediaInfo and setMinPosition must both come before seekToPosition. Cast and connection errors
 * are printed and swallowed, and the subtitle and surface methods do nothing, since the video is
 * rendered on the receiver.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import de.ixravan.stream.StreamSource;

import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayer;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;

import org.joda.time.Duration;
import org.json.JSONException;
import timber.log.Timber;

public class ChromeCastPlayer implements StreamSource, IPlayer, IPlayerInfo {

    private VideoCastManager videoCastManager;

    /**
     * Positions stay null until set; the getters report zero for null.
     */
    private Duration maxPosition = null;
    private Duration minPosition = null;

    private MediaInfo mediaInfo;

    private IPlayerCallback callback;


    @Inject
    public ChromeCastPlayer() {
    }

    @Override
    public void setup() {
        videoCastManager = VideoCastManager.getInstance();
    }

    @Override
    public void playbackPlay() {
        try {
            // Play, pause and stop only print connection or cast failures, so callers get no
            // signal that the command failed.
            videoCastManager.play();
        } catch (CastException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void playbackPause() {
        try {
            videoCastManager.pause();
        } catch (CastException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playbackStop() {
        try {
            videoCastManager.stop();
        } catch (CastException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAndClose() {
        Timber.d("stopAndClose()");
    }

    @Override
    public void destroy() {
        Timber.d("destroy()");
    }

    @Override
    public List<String> getSubtitles() {
        return null;
    }

    @Override
    public void selectSubtitle(int subtitle) {

    }

    @Override
    public void enableSubtitle(boolean enable) {

    }

    @Override
    public int getSelectedSubtitle() {
        return 0;
    }

    @Override
    public boolean isSubtitleShowing() {
        return false;
    }

    @Override
    public void setPlayerCallback(IPlayerCallback callback) {
        this.callback = callback;
        Timber.d("setPlayerCallback()");
    }

    @Override
    public void setSurfaceView(SurfaceView surface) {
        Timber.d("setSurfaceView()");
    }

    @Override
    public void setSurfaceViewSize(int width, int height) {
        Timber.d("setSurfaceViewSize()");
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void seekToPosition(long position) {
        if (minPosition == null) {
            Timber.e("seekToPosition() - minPosition is null.");
            return;
        }

        Duration seekPosition = Duration.millis(position);
        // Seek position relative to minPosition.
        Duration newSeekPosition = minPosition.minus(seekPosition).negated();
        Timber.d(String.format("seekToPosition(%d) - newSeekPosition: %d", seekPosition.getMillis(), newSeekPosition.getMillis()));

        // Moves the seek position back by one minute when it is too high.
        if (newSeekPosition.negated().getMillis() < minPosition.plus(Duration.standardMinutes(1)).getMillis()) {
            newSeekPosition = newSeekPosition.minus(Duration.standardMinutes(1));
            Timber.d("seekToPosition() - newSeekPosition is to high. Adjusting to: " + newSeekPosition.getMillis());
        }

        try {
            Timber.d("seekToPosition() - convert to ChromeCast initPlaybackTime: " + newSeekPosition.getMillis());
            // The receiver gets the offset in whole seconds (240 in the example), and the media is
            // reloaded with autoplay from position 0, leaving the actual start point to
            // initPlaybackTime.
            mediaInfo.getCustomData().put("initPlaybackTime", newSeekPosition.getStandardSeconds());
            videoCastManager.loadMedia(mediaInfo, true, 0);
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        RemoteMediaPlayer rmp = videoCastManager.getRemoteMediaPlayer();

        if (rmp != null && rmp.getMediaStatus() != null) {
            // PLAYING falls through into the BUFFERING case, so both states count as playing;
            // paused, idle or unknown states and a missing status all give false.
            switch (rmp.getMediaStatus().getPlayerState()) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    isPlaying = true;
            }
        }

        return isPlaying;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return null;
    }

    @Override
    public Duration getMaxPosition() {
        return (maxPosition != null) ? maxPosition : Duration.millis(0);
    }

    @Override
    public Duration getMinPosition() {
        return (minPosition != null) ? minPosition : Duration.millis(0);
    }

    @Override
    public Duration getCurrentPosition() {
        if (minPosition == null) {
            Timber.e("getCurrentMediaPosition() - minPosition is null.");
        }

        try {
            RemoteMediaPlayer rmp = videoCastManager.getRemoteMediaPlayer();

            if (rmp != null && rmp.getMediaStatus() != null) {
                // The receiver's stream position is added to minPosition to turn it into the app's
                // position scale. If minPosition is null this addition throws, the
                // NullPointerException is caught below, and zero is returned.
                Duration position = Duration.millis(rmp.getMediaStatus().getStreamPosition());
                return minPosition.plus(position);
            } else {
                Timber.d("getCurrentPosition(): no duration");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return Duration.millis(0);
    }

    @Override
    public void setMinPosition(Duration minPosition) {
        this.minPosition = minPosition;
    }

    @Override
    public boolean isLiveStreaming() {
        boolean isLive = false;

        try {
            isLive = videoCastManager.isRemoteStreamLive();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }

        return isLive;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void shouldDelaySeeking() {
    }

    @Override
    public StreamSource.PlayerMeta getMeta() {
        // Reports fixed values rather than the receiver's real properties.
        return new StreamSource.PlayerMeta() {
            @Override
            public String getPlayerName() {
                return "Chromecast";
            }

            @Override
            public String getPlayerVersion() {
                return "1.0";
            }

            @Override
            public int getScreenWidth() {
                return 1920;
            }

            @Override
            public int getScreenHeight() {
                return 1080;
            }
        };
    }

    @Override
    public int getPosition() {
        // Since getDuration returns 0, this is the current wall-clock time plus the current
        // position, in seconds: with a current position of 5,000 ms, 5 seconds are added to the
        // wall-clock seconds.
        return (int) ((System.currentTimeMillis() - getDuration() + getCurrentPosition().getMillis()) / 1000);
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getWidth() {
        // Width and height are fixed at 1920 by 1080, matching the values given in getMeta.
        return 1920;
    }

    @Override
    public int getHeight() {
        return 1080;
    }
}
