// Stands in for ExoPlayer r2.4 DefaultTrackSelector (plain stand-in): video adapts over the first video group, audio
// takes the highest bitrate of the first audio group, text is off unless an override selects it.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    @Override
    protected TrackSelection[] selectTracks(Renderer[] renderers, TrackGroupArray[] rendererTrackGroups) {
        TrackSelection[] selections = new TrackSelection[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            if (rendererTrackGroups[r].length == 0) {
                continue;
            }
            // Only the first group is considered, and renderer capabilities are ignored;
            // ExoPlayer's selector weighs every group and skips unsupported formats.
            TrackGroup group = rendererTrackGroups[r].get(0);
            int type = renderers[r].getTrackType();
            if (type == C.TRACK_TYPE_VIDEO && adaptiveTrackSelectionFactory != null && group.length > 1) {
                int[] tracks = new int[group.length];
                for (int i = 0; i < tracks.length; i++) {
                    tracks[i] = i;
                }
                selections[r] = adaptiveTrackSelectionFactory.createTrackSelection(group, tracks);
            } else if (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO) {
                int best = 0;
                for (int i = 1; i < group.length; i++) {
                    if (group.getFormat(i).bitrate > group.getFormat(best).bitrate) {
                        best = i;
                    }
                }
                selections[r] = new FixedTrackSelection(group, best);
            }
        }
        return selections;
    }
}
