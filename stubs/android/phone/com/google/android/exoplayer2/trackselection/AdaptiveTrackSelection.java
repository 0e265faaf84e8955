// Stands in for ExoPlayer r2.4 AdaptiveTrackSelection (plain stand-in): the selected format is the highest bitrate
// that fits in 3/4 of the bandwidth estimate (800 kbit/s before any estimate), else the lowest.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection extends BaseTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public AdaptiveTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter);
        }
    }

    private final BandwidthMeter bandwidthMeter;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public Format getSelectedFormat() {
        // Reads the estimate on each call, so the choice can change at any call; ExoPlayer's class
        // switches only in updateSelectedTrack, with buffer-based limits.
        long estimate = bandwidthMeter.getBitrateEstimate();
        long allowed = estimate == BandwidthMeter.NO_ESTIMATE ? 800000 : estimate * 3 / 4;
        Format best = null;
        Format lowest = null;
        for (int i = 0; i < length(); i++) {
            Format format = getFormat(i);
            if (lowest == null || format.bitrate < lowest.bitrate) {
                lowest = format;
            }
            if (format.bitrate <= allowed && (best == null || format.bitrate > best.bitrate)) {
                best = format;
            }
        }
        return best != null ? best : lowest;
    }
}
