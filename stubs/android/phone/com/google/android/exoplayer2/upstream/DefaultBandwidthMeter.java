// Stands in for ExoPlayer r2.4 DefaultBandwidthMeter (plain stand-in): the estimate is the bitrate of all the
// transfers it has seen, bytes over SystemClock time.
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
    private int streamCount;
    private long startTimeMs;
    private long sampleBytes;
    private long totalBytes;
    private long totalTimeMs;

    public DefaultBandwidthMeter() {
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return totalTimeMs <= 0 ? NO_ESTIMATE : totalBytes * 8000 / totalTimeMs;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        if (streamCount++ == 0) {
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        sampleBytes += bytes;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        if (streamCount > 0 && --streamCount == 0) {
            totalTimeMs += SystemClock.elapsedRealtime() - startTimeMs;
            totalBytes += sampleBytes;
            sampleBytes = 0;
        }
    }
}
