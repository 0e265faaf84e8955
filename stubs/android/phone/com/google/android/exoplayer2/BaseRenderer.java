// Stands in for ExoPlayer r2.4 BaseRenderer (plain stand-in: keeps the selected formats, renders nothing).
package com.google.android.exoplayer2;

public abstract class BaseRenderer implements Renderer {
    private final int trackType;
    protected Format[] formats = new Format[0];
    protected int index;
    protected boolean started;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public synchronized void enable(Format[] formats, int index) throws ExoPlaybackException {
        this.formats = formats;
        this.index = index;
    }

    /**
     * Takes start, stop and disable in any order; ExoPlayer's BaseRenderer checks its state first
     * and throws on a wrong one.
     */
    @Override
    public synchronized void start() {
        started = true;
    }

    @Override
    public synchronized void stop() {
        started = false;
    }

    @Override
    public synchronized void disable() {
        started = false;
        formats = new Format[0];
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
