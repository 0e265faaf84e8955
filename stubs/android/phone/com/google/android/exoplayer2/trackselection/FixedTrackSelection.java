// Stands in for ExoPlayer r2.4 FixedTrackSelection (plain stand-in).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public final class FixedTrackSelection extends BaseTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        public Factory() {
        }

        @Override
        public FixedTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            // Extra tracks are ignored here; ExoPlayer's factory requires exactly one.
            return new FixedTrackSelection(group, tracks[0]);
        }
    }

    public FixedTrackSelection(TrackGroup group, int track) {
        super(group, track);
    }

    @Override
    public Format getSelectedFormat() {
        return getFormat(0);
    }
}
