// Stands in for ExoPlayer r2.4 AudioCapabilities (plain stand-in: stereo PCM output).
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilities {
    private static final AudioCapabilities DEFAULT = new AudioCapabilities(2);

    private final int maxChannelCount;

    private AudioCapabilities(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * Ignores the context; ExoPlayer's reads the HDMI audio plug state.
     */
    public static AudioCapabilities getCapabilities(Context context) {
        return DEFAULT;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }
}
