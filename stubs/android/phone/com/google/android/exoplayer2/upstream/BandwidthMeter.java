// Stands in for ExoPlayer r2.4 BandwidthMeter (plain stand-in).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long NO_ESTIMATE = -1;

    long getBitrateEstimate();
}
