// Stands in for ExoPlayer r2.4 DefaultLoadControl (plain stand-in: the stand-in player buffers no media).
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
    public DefaultLoadControl() {
    }
}
