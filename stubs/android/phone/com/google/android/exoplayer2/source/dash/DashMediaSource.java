// Stands in for ExoPlayer r2.4 DashMediaSource (plain stand-in): loads the manifest through the DataSource and takes
// from it the track groups (the first period's adaptation sets) and the timeline: the presentation's duration, or
// for a live manifest the window of available media, starting at its live edge less the presentation delay.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class DashMediaSource implements MediaSource {
    private static final long DEFAULT_LIVE_PRESENTATION_DELAY_MS = 30000;

    private final Uri manifestUri;
    private final DataSource.Factory manifestDataSourceFactory;
    private final DashChunkSource.Factory chunkSourceFactory;
    private volatile DashManifest manifest;
    private volatile Timeline timeline;
    private volatile TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           DashChunkSource.Factory chunkSourceFactory) {
        this.manifestUri = manifestUri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        // The manifest is loaded once and never refreshed, so a live window stays as computed
        // here; ExoPlayer reloads dynamic manifests.
        DashManifest manifest = DashUtil.loadManifest(manifestDataSourceFactory.createDataSource(),
                manifestUri.toString());
        TrackGroup[] groups = new TrackGroup[0];
        // Only the first period gives track groups; ExoPlayer's DASH source keeps every period of
        // the manifest.
        if (manifest.getPeriodCount() > 0) {
            java.util.List<AdaptationSet> adaptationSets = manifest.getPeriod(0).adaptationSets;
            groups = new TrackGroup[adaptationSets.size()];
            for (int i = 0; i < groups.length; i++) {
                Format[] formats = new Format[adaptationSets.get(i).representations.size()];
                for (int j = 0; j < formats.length; j++) {
                    formats[j] = adaptationSets.get(i).representations.get(j).format;
                }
                groups[i] = new TrackGroup(formats);
            }
        }
        this.trackGroups = new TrackGroupArray(groups);
        this.timeline = buildTimeline(manifest);
        this.manifest = manifest;
    }

    private static Timeline buildTimeline(DashManifest manifest) {
        if (!manifest.dynamic) {
            return new Timeline(C.msToUs(manifest.duration), 0, false);
        }
        long windowMs;
        if (manifest.availabilityStartTime == C.TIME_UNSET) {
            windowMs = manifest.timeShiftBufferDepth;
        } else {
            long periodStartMs = manifest.getPeriodCount() > 0 ? manifest.getPeriod(0).startMs : 0;
            // Live timing rests on the device clock alone; ExoPlayer first syncs to the server
            // time named by the manifest's UTCTiming element when there is one.
            long availableMs = System.currentTimeMillis() - manifest.availabilityStartTime - periodStartMs;
            windowMs = manifest.timeShiftBufferDepth == C.TIME_UNSET ? availableMs
                    : Math.min(availableMs, manifest.timeShiftBufferDepth);
        }
        if (windowMs == C.TIME_UNSET) {
            return new Timeline(C.TIME_UNSET, 0, true);
        }
        windowMs = Math.max(0, windowMs);
        long delayMs = manifest.suggestedPresentationDelay != C.TIME_UNSET ? manifest.suggestedPresentationDelay
                : DEFAULT_LIVE_PRESENTATION_DELAY_MS;
        return new Timeline(C.msToUs(windowMs), C.msToUs(Math.max(0, windowMs - delayMs)), true);
    }

    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public Object getManifest() {
        return manifest;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public void releaseSource() {
    }
}
