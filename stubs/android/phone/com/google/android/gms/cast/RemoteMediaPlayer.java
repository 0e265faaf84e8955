// Stand-in for Google Play services com.google.android.gms.cast.RemoteMediaPlayer: the media player
// of a Cast device. Here it is a plain state holder: load/play/pause/stop/seek change the player
// state and position at once (the position runs on SystemClock.elapsedRealtime while playing), the
// listeners are told on the calling thread, and every call answers success (seek, play and pause
// fail with STATUS_FAILED when no media is loaded). The GoogleApiClient argument may be null.
package com.google.android.gms.cast;

import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

public class RemoteMediaPlayer {

    public static final int STATUS_SUCCEEDED = 0;
    public static final int STATUS_FAILED = 2100;

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();
    }

    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long positionMillis;
    private long playingSince;
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;

    public RemoteMediaPlayer() {
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay,
                                                  long playPosition) {
        return load(client, mediaInfo, autoplay, playPosition, null);
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay,
                                                  long playPosition, JSONObject customData) {
        // The client argument is ignored and the state changes at once on the calling thread in
        // this stub, unlike Play services, which sends each request to the receiver through the
        // client and updates the status only when the device answers.
        synchronized (this) {
            this.mediaInfo = mediaInfo;
            idleReason = MediaStatus.IDLE_REASON_NONE;
            positionMillis = Math.max(0, playPosition);
            setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
        }
        if (metadataListener != null) {
            metadataListener.onMetadataUpdated();
        }
        return statusChanged(customData);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return play(client, null);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client, JSONObject customData) {
        synchronized (this) {
            if (mediaInfo == null) {
                return failed();
            }
            setState(MediaStatus.PLAYER_STATE_PLAYING);
        }
        return statusChanged(customData);
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return pause(client, null);
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client, JSONObject customData) {
        synchronized (this) {
            if (mediaInfo == null) {
                return failed();
            }
            setState(MediaStatus.PLAYER_STATE_PAUSED);
        }
        return statusChanged(customData);
    }

    /** Ends the media session: the player is idle (canceled) and holds no media any more. */
    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        return stop(client, null);
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client, JSONObject customData) {
        synchronized (this) {
            setState(MediaStatus.PLAYER_STATE_IDLE);
            idleReason = MediaStatus.IDLE_REASON_CANCELED;
            positionMillis = 0;
            mediaInfo = null;
        }
        return statusChanged(customData);
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
        synchronized (this) {
            if (mediaInfo == null) {
                return failed();
            }
            positionMillis = Math.max(0, position);
            playingSince = SystemClock.elapsedRealtime();
        }
        return statusChanged(null);
    }

    /** Null before any media was loaded and after stop. */
    public synchronized MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Null until media was first loaded. */
    public synchronized MediaStatus getMediaStatus() {
        if (playerState == MediaStatus.PLAYER_STATE_UNKNOWN) {
            return null;
        }
        return new MediaStatus(playerState, idleReason, getApproximateStreamPosition(), mediaInfo);
    }

    public synchronized long getApproximateStreamPosition() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMillis + (SystemClock.elapsedRealtime() - playingSince);
        }
        return positionMillis;
    }

    private void setState(int newState) {
        positionMillis = getApproximateStreamPosition();
        playerState = newState;
        playingSince = SystemClock.elapsedRealtime();
    }

    private PendingResult<MediaChannelResult> statusChanged(JSONObject customData) {
        if (statusListener != null) {
            statusListener.onStatusUpdated();
        }
        return new PendingResult<MediaChannelResult>(new ChannelResult(new Status(STATUS_SUCCEEDED), customData));
    }

    private static PendingResult<MediaChannelResult> failed() {
        return new PendingResult<MediaChannelResult>(new ChannelResult(new Status(STATUS_FAILED, "no media loaded"), null));
    }

    private static final class ChannelResult implements MediaChannelResult {
        private final Status status;
        private final JSONObject customData;

        ChannelResult(Status status, JSONObject customData) {
            this.status = status;
            this.customData = customData;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public JSONObject getCustomData() {
            return customData;
        }
    }
}
