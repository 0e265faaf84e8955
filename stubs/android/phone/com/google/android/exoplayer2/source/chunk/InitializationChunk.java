// Stands in for ExoPlayer r2.4 InitializationChunk (plain stand-in): load() fetches the chunk through the DataSource
// and hands it to the ChunkExtractorWrapper.
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class InitializationChunk {
    public final DataSpec dataSpec;
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    private final DataSource dataSource;
    private final ChunkExtractorWrapper extractorWrapper;

    public InitializationChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, int trackSelectionReason,
                               Object trackSelectionData, ChunkExtractorWrapper extractorWrapper) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.extractorWrapper = extractorWrapper;
    }

    /**
     * Each call reads the chunk from its start and cannot be cancelled; ExoPlayer's chunk resumes
     * from the bytes already loaded.
     */
    public void load() throws IOException, InterruptedException {
        extractorWrapper.read(new ExtractorInput(dataSource, dataSpec));
    }
}
