// Stands in for ExoPlayer r2.4 DashChunkSource (plain stand-in: no media chunks are loaded).
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {
    }
}
