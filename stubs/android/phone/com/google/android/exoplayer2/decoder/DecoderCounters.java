// Stands in for ExoPlayer r2.4 DecoderCounters (plain stand-in).
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
    public int decoderInitCount;
    public int renderedOutputBufferCount;
    public int droppedOutputBufferCount;
}
