// Stands in for ExoPlayer r2.4 MediaSource (plain stand-in: a source reads what it holds once, off the main thread,
// and the stand-in player asks it for the timeline, manifest and track groups).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {
    void prepareSource() throws IOException;

    Timeline getTimeline();

    Object getManifest();

    TrackGroupArray getTrackGroups();

    void releaseSource();
}
