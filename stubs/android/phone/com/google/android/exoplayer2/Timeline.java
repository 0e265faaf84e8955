// Stands in for ExoPlayer r2.4 Timeline (plain stand-in: the one window a stand-in media source holds).
package com.google.android.exoplayer2;

public class Timeline {
    private final long durationUs;
    private final long defaultPositionUs;
    private final boolean isDynamic;

    public Timeline(long durationUs, long defaultPositionUs, boolean isDynamic) {
        this.durationUs = durationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.isDynamic = isDynamic;
    }

    public int getWindowCount() {
        return 1;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public long getDefaultPositionUs() {
        return defaultPositionUs;
    }

    public boolean isDynamic() {
        return isDynamic;
    }
}
