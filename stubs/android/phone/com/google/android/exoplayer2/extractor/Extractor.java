// Stands in for ExoPlayer r2.4 Extractor (plain stand-in: reads only a container's header, for its track formats,
// DRM init data and duration; no samples are read).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public interface Extractor {
    boolean sniff(byte[] head);

    /** Reads the header; each track's format, with the manifest format's values when one is given. */
    Format[] readHeader(ExtractorInput input, Format manifestFormat) throws IOException, InterruptedException;

    /** The duration the header gave, or C.TIME_UNSET. */
    long getDurationUs();
}
