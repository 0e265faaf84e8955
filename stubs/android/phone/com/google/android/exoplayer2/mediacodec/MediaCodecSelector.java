// Stands in for ExoPlayer r2.4 MediaCodecSelector (plain stand-in: no codecs are chosen, nothing is decoded).
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
