package no.fenroro.tvoveralt.businessLogic.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.PlayerController;

import timber.log.Timber;

/**
 * Moves live TV between this device and a cast device. CastModule makes one per object graph.
 * LivePlayerActivity calls init() in onCreate, adds this as cast consumer and as the remote
 * player's status listener, and hands over its controller in onResume. While a player screen is
 * visible, a new cast session moves playback to the cast device and the end of the session brings
 * it back to the local player. The remote player's status drives the controller's buffering and
 * rendering callbacks, as the local player's events do.
 */
public class ChromeCastManager extends VideoCastConsumerImpl implements RemoteMediaPlayer.OnStatusUpdatedListener {

    private VideoCastManager videoCastManager;
    private LivePlayerController playerController;
    /**
     * Follows the cast manager's UI counter, which the player screen raises in onResume and lowers
     * in onPause. The controller is only driven while it is true.
     */
    private boolean uiVisible;
    private int lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;

    public ChromeCastManager() {
    }

    /**
     * Takes the application's cast manager, which a new application replaces.
     */
    public void init() {
        videoCastManager = FenroroApplication.getCastManager();
    }

    public void setPlayerController(LivePlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onUiVisibilityChanged(boolean visible) {
        uiVisible = visible;
    }

    /**
     * A new or rejoined session: its player reports here, and the current channel is started on
     * the cast device. The OSD's start routine reads the new location, shows the cast screen and
     * starts playback, which also refuses a channel with casting restricted.
     */
    @Override
    public void onApplicationConnected(String sessionId, boolean wasLaunched) {
        Timber.d("onApplicationConnected() - wasLaunched: " + wasLaunched);
        lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;
        RemoteMediaPlayer remoteMediaPlayer = videoCastManager.getRemoteMediaPlayer();
        if (remoteMediaPlayer != null) {
            remoteMediaPlayer.setOnStatusUpdatedListener(this);
        }
        if (canControlPlayer()) {
            ((LiveOSD) playerController.onScreenDisplay()).onSurfaceViewReady();
        }
    }

    /**
     * The session ended: the cast screen goes and the current channel plays locally again.
     */
    @Override
    public void onDisconnected() {
        Timber.d("onDisconnected()");
        lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;
        if (canControlPlayer() && LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
            LiveOSD liveOSD = (LiveOSD) playerController.onScreenDisplay();
            liveOSD.hideCastScreen();
            liveOSD.onSurfaceViewReady();
        }
    }

    /**
     * Playing after a load or a seek counts as rendering start (tracking and verify timers);
     * playing after a pause is a resume.
     */
    @Override
    public void onStatusUpdated() {
        RemoteMediaPlayer remoteMediaPlayer = videoCastManager == null ? null : videoCastManager.getRemoteMediaPlayer();
        MediaStatus mediaStatus = remoteMediaPlayer == null ? null : remoteMediaPlayer.getMediaStatus();
        if (mediaStatus == null || !canControlPlayer()
                || LivePlayerActivity.playbackLocation != LivePlayerActivity.PlaybackLocation.REMOTE) {
            return;
        }

        int previousPlayerState = lastPlayerState;
        lastPlayerState = mediaStatus.getPlayerState();
        Timber.d("onStatusUpdated() - " + mediaStatus);
        switch (lastPlayerState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                PlayerController.IS_LOADING_DATA = false;
                LiveOSD.ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                if (previousPlayerState == MediaStatus.PLAYER_STATE_PAUSED) {
                    playerController.onPlayerResume();
                } else {
                    playerController.stopBuffering();
                    playerController.startRendering();
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                if (previousPlayerState != MediaStatus.PLAYER_STATE_PAUSED) {
                    playerController.onPlayerPause();
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                PlayerController.IS_LOADING_DATA = true;
                if (previousPlayerState != MediaStatus.PLAYER_STATE_BUFFERING) {
                    playerController.startBuffering();
                }
                break;
            default:
                break;
        }
    }

    private boolean canControlPlayer() {
        return uiVisible && playerController != null;
    }
}
