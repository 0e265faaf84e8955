// Stands in for ExoPlayer r2.4 MediaCodecAudioRenderer (plain stand-in: plays no sound).
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector,
                                   DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   AudioCapabilities audioCapabilities) {
        // Drops the selector and capabilities ExoPlayer uses for codec and output choice.
        super(C.TRACK_TYPE_AUDIO, drmSessionManager);
    }
}
