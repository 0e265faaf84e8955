// Stands in for ExoPlayer r2.4 ExoPlayerImpl, as ExoPlayerFactory.newInstance(renderers, trackSelector, loadControl)
// makes it. ExoPlayer is a renderer: this is a plain player that decodes and draws nothing. The media source is read
// on a loader thread; state changes, track changes and errors reach the EventListeners on the looper of the thread
// that made the player (the main looper otherwise). The position advances with SystemClock.elapsedRealtime() while
// the player is ready and set to play; an on-demand timeline ends at its duration.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExoPlayerImpl implements ExoPlayer {
    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final Handler eventHandler;
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Format[][] enabledFormats;
    private final Runnable endCheck = this::checkEnded;

    private MediaSource mediaSource;
    private Timeline timeline;
    private int generation;
    private boolean released;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean rendering;
    private boolean seekedSincePrepare;
    private long positionMs;
    private long positionRealtimeMs;

    /**
     * The load control is ignored: loading starts at once, and onLoadingChanged reports true at
     * prepare and false once prepared, whereas ExoPlayer asks its LoadControl when to keep loading
     * and when to start playback.
     */
    public ExoPlayerImpl(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.enabledFormats = new Format[renderers.length][];
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
        trackSelector.init(() -> eventHandler.post(this::reselectTracks));
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(MediaSource source) {
        reset();
        mediaSource = source;
        positionMs = 0;
        seekedSincePrepare = false;
        final int gen = generation;
        setPlaybackState(STATE_BUFFERING);
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(true);
            }
        });
        loader.execute(() -> {
            try {
                source.prepareSource();
                TrackSelectionArray selections = selectAndEnable(source);
                eventHandler.post(() -> {
                    if (gen == generation) {
                        onPrepared(selections);
                    }
                });
            } catch (IOException e) {
                postError(gen, ExoPlaybackException.createForSource(e));
            } catch (ExoPlaybackException e) {
                postError(gen, e);
            } catch (RuntimeException e) {
                postError(gen, ExoPlaybackException.createForUnexpected(e));
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateRendering();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long seekPositionMs) {
        seekedSincePrepare = true;
        final int gen = generation;
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            setPlaybackState(STATE_BUFFERING);
            eventHandler.post(() -> {
                if (gen == generation && playbackState == STATE_BUFFERING) {
                    setPlaybackState(STATE_READY);
                }
            });
        }
        long durationMs = getDuration();
        if (timeline != null && !timeline.isDynamic() && durationMs != C.TIME_UNSET) {
            seekPositionMs = Math.min(seekPositionMs, durationMs);
        }
        positionMs = Math.max(0, seekPositionMs);
        positionRealtimeMs = SystemClock.elapsedRealtime();
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
        });
    }

    @Override
    public void stop() {
        reset();
        if (playbackState != STATE_IDLE) {
            setPlaybackState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        reset();
        released = true;
        playbackState = STATE_IDLE;
        loader.shutdownNow();
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
        // Each message is handled at once on the calling thread, and a thrown ExoPlaybackException
        // reaches onPlayerError later through the event looper; ExoPlayer instead hands the
        // messages to its playback thread.
        for (ExoPlayerMessage message : messages) {
            try {
                message.target.handleMessage(message.messageType, message.message);
            } catch (ExoPlaybackException e) {
                postError(generation, e);
            }
        }
    }

    @Override
    public long getDuration() {
        return timeline == null ? C.TIME_UNSET : C.usToMs(timeline.getDurationUs());
    }

    @Override
    public long getCurrentPosition() {
        if (!rendering) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - positionRealtimeMs;
        long durationMs = getDuration();
        return timeline.isDynamic() || durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    private void onPrepared(TrackSelectionArray selections) {
        timeline = mediaSource.getTimeline();
        if (!seekedSincePrepare && timeline.getDefaultPositionUs() != C.TIME_UNSET) {
            positionMs = C.usToMs(timeline.getDefaultPositionUs());
        }
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, mediaSource.getManifest());
        }
        for (EventListener listener : listeners) {
            listener.onTracksChanged(mediaSource.getTrackGroups(), selections);
        }
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
        }
        setPlaybackState(STATE_READY);
    }

    /** Runs on the loader thread: selects tracks and enables the renderers whose formats changed. */
    private TrackSelectionArray selectAndEnable(MediaSource source) throws ExoPlaybackException {
        TrackSelectionArray selections = trackSelector.selectTracks(renderers, source.getTrackGroups());
        for (int i = 0; i < renderers.length; i++) {
            TrackSelection selection = selections.get(i);
            Format[] formats = new Format[selection == null ? 0 : selection.length()];
            for (int j = 0; j < formats.length; j++) {
                formats[j] = selection.getFormat(j);
            }
            if (!Arrays.equals(formats, enabledFormats[i])) {
                renderers[i].enable(formats, i);
                enabledFormats[i] = formats;
            }
        }
        return selections;
    }

    private void reselectTracks() {
        final MediaSource source = mediaSource;
        if (source == null || timeline == null || released) {
            return;
        }
        final int gen = generation;
        loader.execute(() -> {
            try {
                TrackSelectionArray selections = selectAndEnable(source);
                eventHandler.post(() -> {
                    if (gen != generation) {
                        return;
                    }
                    if (rendering) {
                        for (Renderer renderer : renderers) {
                            renderer.start();
                        }
                    }
                    for (EventListener listener : listeners) {
                        listener.onTracksChanged(source.getTrackGroups(), selections);
                    }
                });
            } catch (ExoPlaybackException e) {
                postError(gen, e);
            }
        });
    }

    private void setPlaybackState(final int state) {
        playbackState = state;
        updateRendering();
        final boolean playWhenReady = this.playWhenReady;
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }

    private void updateRendering() {
        boolean shouldRender = playWhenReady && playbackState == STATE_READY && !released;
        if (shouldRender == rendering) {
            return;
        }
        if (shouldRender) {
            positionRealtimeMs = SystemClock.elapsedRealtime();
            rendering = true;
            for (Renderer renderer : renderers) {
                renderer.start();
            }
            scheduleEndCheck();
        } else {
            positionMs = getCurrentPosition();
            rendering = false;
            for (Renderer renderer : renderers) {
                renderer.stop();
            }
            eventHandler.removeCallbacks(endCheck);
        }
    }

    private void scheduleEndCheck() {
        eventHandler.removeCallbacks(endCheck);
        long durationMs = getDuration();
        if (rendering && !timeline.isDynamic() && durationMs != C.TIME_UNSET) {
            eventHandler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnded() {
        if (rendering && getCurrentPosition() >= getDuration()) {
            setPlaybackState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }

    private void reset() {
        generation++;
        positionMs = getCurrentPosition();
        rendering = false;
        eventHandler.removeCallbacks(endCheck);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].stop();
            renderers[i].disable();
            enabledFormats[i] = null;
        }
        if (mediaSource != null) {
            mediaSource.releaseSource();
        }
        mediaSource = null;
        timeline = null;
    }

    private void postError(final int gen, final ExoPlaybackException error) {
        eventHandler.post(() -> {
            if (gen != generation || released) {
                return;
            }
            reset();
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            setPlaybackState(STATE_IDLE);
        });
    }

    private void post(Runnable notification) {
        eventHandler.post(() -> {
            if (!released) {
                notification.run();
            }
        });
    }
}
