// Stands in for ExoPlayer r2.4 Renderer (plain stand-in: renderers decode and draw nothing; the stand-in
// player drives them through enable/start/stop/disable).
package com.google.android.exoplayer2;

public interface Renderer extends ExoPlayer.ExoPlayerComponent {
    int getTrackType();

    /** Called off the main thread with the formats of the renderer's selected track (empty: none). */
    void enable(Format[] formats, int index) throws ExoPlaybackException;

    void start();

    void stop();

    void disable();
}
