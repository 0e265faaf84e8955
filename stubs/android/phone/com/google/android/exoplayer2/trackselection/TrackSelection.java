// Stands in for ExoPlayer r2.4 TrackSelection (plain stand-in).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackSelection {

    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    TrackGroup getTrackGroup();

    int length();

    Format getFormat(int index);

    int getIndexInTrackGroup(int index);

    /**
     * ExoPlayer's interface adds updateSelectedTrack and blacklist; not here.
     */
    Format getSelectedFormat();
}
