// Stand-in for Google Play services com.google.android.gms.cast.MediaStatus: a snapshot of the Cast
// device's player (see RemoteMediaPlayer.getMediaStatus).
package com.google.android.gms.cast;

public final class MediaStatus {

    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final MediaInfo mediaInfo;

    MediaStatus(int playerState, int idleReason, long streamPosition, MediaInfo mediaInfo) {
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.mediaInfo = mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    /** Position in milliseconds. */
    public long getStreamPosition() {
        return streamPosition;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public String toString() {
        return "MediaStatus{state=" + playerState + ", idleReason=" + idleReason + ", position=" + streamPosition + "}";
    }
}
