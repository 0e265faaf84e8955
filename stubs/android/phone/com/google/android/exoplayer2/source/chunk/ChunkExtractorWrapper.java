// Stands in for ExoPlayer r2.4 ChunkExtractorWrapper (plain stand-in): runs its extractor over a chunk and keeps the
// sample formats it found, built on the manifest format.
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class ChunkExtractorWrapper {
    private final Extractor extractor;
    private final Format manifestFormat;
    private Format[] sampleFormats;

    public ChunkExtractorWrapper(Extractor extractor, Format manifestFormat) {
        this.extractor = extractor;
        this.manifestFormat = manifestFormat;
    }

    /** The sample formats of the loaded chunk; null before a chunk has been loaded. */
    public Format[] getSampleFormats() {
        return sampleFormats;
    }

    void read(ExtractorInput input) throws IOException, InterruptedException {
        sampleFormats = extractor.readHeader(input, manifestFormat);
    }
}
