// Stands in for ExoPlayer r2.4 MappingTrackSelector (plain stand-in): maps each track group to the first renderer of
// its track type, applies the per-renderer overrides, and leaves the rest to the subclass.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MappingTrackSelector extends TrackSelector {

    public static final class SelectionOverride {
        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
            this.length = tracks.length;
        }

        public TrackSelection createTrackSelection(TrackGroupArray groups) {
            return factory.createTrackSelection(groups.get(groupIndex), tracks);
        }
    }

    public static final class MappedTrackInfo {
        public final int length;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
            this.length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }

    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new HashMap<>();
    private volatile MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        synchronized (selectionOverrides) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                selectionOverrides.put(rendererIndex, overrides);
            }
            overrides.put(groups, override);
        }
        invalidate();
    }

    public final void clearSelectionOverrides(int rendererIndex, TrackGroupArray groups) {
        synchronized (selectionOverrides) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null || overrides.remove(groups) == null) {
                return;
            }
        }
        invalidate();
    }

    @Override
    public final TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups)
            throws ExoPlaybackException {
        List<List<TrackGroup>> mapped = new ArrayList<>();
        for (Renderer renderer : renderers) {
            mapped.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            mapping: {
                // Maps by the MIME type of the group's first format to the first renderer of that
                // type, and drops a group no renderer takes; ExoPlayer's selector maps by renderer
                // format support and keeps unmapped groups.
                int type = trackType(group);
                for (int r = 0; r < renderers.length; r++) {
                    if (renderers[r].getTrackType() == type) {
                        mapped.get(r).add(group);
                        break mapping;
                    }
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(mapped.get(r).toArray(new TrackGroup[0]));
        }
        TrackSelection[] selections = selectTracks(renderers, rendererTrackGroups);
        synchronized (selectionOverrides) {
            for (int r = 0; r < renderers.length; r++) {
                Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(r);
                SelectionOverride override = overrides == null ? null : overrides.get(rendererTrackGroups[r]);
                if (override != null) {
                    selections[r] = override.createTrackSelection(rendererTrackGroups[r]);
                }
            }
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
        return new TrackSelectionArray(selections);
    }

    protected abstract TrackSelection[] selectTracks(Renderer[] renderers, TrackGroupArray[] rendererTrackGroups)
            throws ExoPlaybackException;

    private static int trackType(TrackGroup group) {
        String mimeType = group.getFormat(0).sampleMimeType != null
                ? group.getFormat(0).sampleMimeType : group.getFormat(0).containerMimeType;
        return MimeTypes.getTrackType(mimeType);
    }
}
