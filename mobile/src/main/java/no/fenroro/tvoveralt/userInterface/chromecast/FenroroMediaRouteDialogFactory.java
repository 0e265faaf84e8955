/*
 * Builds the dialogs for the cast button. The chooser fragment comes from the base factory after
 * two tracker calls. The controller fragment builds a dialog that adds a play/pause ImageButton as
 * its media control view. That dialog registers a cast consumer with the VideoCastManager while it
 * is attached to the window and removes it on detach. The button's icon is recomputed from the
 * remote media status on creation, on attach, after each toggle and on every status update while
 * attached.
 */
package no.fenroro.tvoveralt.userInterface.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.tracking.ChromecastTracker;

import timber.log.Timber;

/**
 * Dialogs of the cast button in the player screen. A tap on the button is tracked, and so is the
 * device list it opens. While casting, the button opens the controller popup, which also has a
 * play/pause button for the media on the cast device; play, pause and disconnect are tracked.
 */
public class FenroroMediaRouteDialogFactory extends MediaRouteDialogFactory {
    /**
     * Set by the Injector.inject call in the constructor, so every method that uses it depends on
     * the constructor having run.
     */
    @Inject
    ChromecastTracker chromecastTracker;

    public FenroroMediaRouteDialogFactory() {
        Injector.inject(this);
    }

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        // Counts the tap first, then the chooser opening; the controller path below counts only
        // the tap.
        chromecastTracker.chromecastButton();
        chromecastTracker.popupChooser();
        return super.onCreateChooserDialogFragment();
    }

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        chromecastTracker.chromecastButton();
        return new FenroroMediaRouteControllerDialogFragment();
    }

    /**
     * Public and static so the fragment manager can re-create it. Its tracker comes through a new
     * factory, since the factory is injected and the fragment is not.
     */
    public static class FenroroMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {
        @Override
        public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
            return new FenroroMediaRouteControllerDialog(context, new FenroroMediaRouteDialogFactory().chromecastTracker);
        }
    }

    static class FenroroMediaRouteControllerDialog extends MediaRouteControllerDialog {
        private final ChromecastTracker chromecastTracker;
        /**
         * Taken once when the dialog is built; the consumer added to it on attach is removed on
         * detach, so a closed dialog stops getting updates.
         */
        private final VideoCastManager videoCastManager = FenroroApplication.getCastManager();
        /**
         * Null until onCreateMediaControlView runs; updatePlayPauseButton dereferences it, so that
         * method must not run before the view is created.
         */
        private ImageButton playPauseButton;
        private final VideoCastConsumerImpl castConsumer = new VideoCastConsumerImpl() {
            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                // Each remote status change redraws the icon; for example, if the receiver goes
                // from playing to paused, the icon turns to play.
                updatePlayPauseButton();
            }
        };

        FenroroMediaRouteControllerDialog(Context context, ChromecastTracker chromecastTracker) {
            super(context);
            this.chromecastTracker = chromecastTracker;
        }

        @Override
        public View onCreateMediaControlView(Bundle savedInstanceState) {
            playPauseButton = new ImageButton(getContext());
            playPauseButton.setOnClickListener(v -> togglePlayback());
            // Sets the first icon from the current remote state before the button is returned to
            // the dialog.
            updatePlayPauseButton();
            return playPauseButton;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Paired with the removal in onDetachedFromWindow, so the consumer is registered only
            // while the dialog is on screen.
            videoCastManager.addVideoCastConsumer(castConsumer);
            // Refreshes the icon, since the remote state may have changed while no consumer was
            // registered.
            updatePlayPauseButton();
        }

        @Override
        public void onDetachedFromWindow() {
            // Removed before super runs, so no status update reaches this dialog once it leaves
            // the window.
            videoCastManager.removeVideoCastConsumer(castConsumer);
            super.onDetachedFromWindow();
        }

        @Override
        public void stopCasting() {
            // The disconnect is tracked before the base class stops the cast.
            chromecastTracker.disconnect();
            super.stopCasting();
        }

        /**
         * Buffering counts as playing, as in ChromeCastPlayer.isPlaying.
         */
        private boolean isRemotePlaying() {
            // A null player or a null status both give false, so with no media loaded the button
            // shows play.
            RemoteMediaPlayer remoteMediaPlayer = videoCastManager.getRemoteMediaPlayer();
            MediaStatus mediaStatus = remoteMediaPlayer == null ? null : remoteMediaPlayer.getMediaStatus();
            return mediaStatus != null
                    && (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                    || mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING);
        }

        private void togglePlayback() {
            try {
                // The choice uses the state before the click: playing or buffering leads to pause,
                // and anything else (paused, idle, no status) leads to play. The tracker call
                // comes first, so it is counted even if the manager call then throws.
                if (isRemotePlaying()) {
                    chromecastTracker.pause();
                    videoCastManager.pause();
                } else {
                    chromecastTracker.play();
                    videoCastManager.play();
                }
            } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException e) {
                // A failure is only logged; the icon is still refreshed below from the actual
                // remote state.
                Timber.e(e, "togglePlayback() failed");
            }
            // The icon is read back from the remote status instead of being flipped locally, and a
            // later status update through castConsumer redraws it again.
            updatePlayPauseButton();
        }

        private void updatePlayPauseButton() {
            playPauseButton.setImageResource(isRemotePlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }
}
