// Stands in for ExoPlayer r2.4 MediaCodecVideoRenderer (plain stand-in: decodes and draws nothing). It tells its
// listener, on the given handler, what a real renderer would: enabled, and on the first start with a surface and a
// video format, decoder initialised, input format, video size and first frame rendered; disabled at the end.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {
    private final Handler eventHandler;
    private final VideoRendererEventListener eventListener;
    private Surface surface;
    private DecoderCounters counters;
    private boolean firstFrameRendered;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                   DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   Handler eventHandler, VideoRendererEventListener eventListener) {
        super(C.TRACK_TYPE_VIDEO, drmSessionManager);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public synchronized void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Only the surface message is handled in this stub; ExoPlayer's renderer also applies the
        // scaling-mode message, which is ignored here.
        if (messageType == C.MSG_SET_SURFACE) {
            surface = (Surface) message;
            firstFrameRendered = false;
        }
    }

    @Override
    public void enable(Format[] formats, int index) throws ExoPlaybackException {
        super.enable(formats, index);
        synchronized (this) {
            firstFrameRendered = false;
            if (formats.length > 0 && counters == null) {
                final DecoderCounters enabledCounters = counters = new DecoderCounters();
                notifyListener(() -> eventListener.onVideoEnabled(enabledCounters));
            }
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        if (firstFrameRendered || surface == null || formats.length == 0) {
            return;
        }
        // Nothing is decoded in this stub: the events below come at once on the first start, with
        // a fixed decoder name, zero init time, no rotation and square pixels, unlike ExoPlayer,
        // which reports them from the real decoder and stream.
        firstFrameRendered = true;
        final Format format = formats[0];
        final Surface renderedSurface = surface;
        counters.decoderInitCount++;
        counters.renderedOutputBufferCount++;
        final long now = SystemClock.elapsedRealtime();
        notifyListener(() -> {
            eventListener.onVideoDecoderInitialized("stand-in.video.decoder", now, 0);
            eventListener.onVideoInputFormatChanged(format);
            if (format.width > 0 && format.height > 0) {
                eventListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
            }
            eventListener.onRenderedFirstFrame(renderedSurface);
        });
    }

    @Override
    public synchronized void disable() {
        super.disable();
        if (counters != null) {
            final DecoderCounters disabledCounters = counters;
            counters = null;
            notifyListener(() -> eventListener.onVideoDisabled(disabledCounters));
        }
    }

    private void notifyListener(Runnable event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }
}
