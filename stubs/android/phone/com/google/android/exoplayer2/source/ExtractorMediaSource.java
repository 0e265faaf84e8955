// Stands in for ExoPlayer r2.4 ExtractorMediaSource (plain stand-in): fetches the media's header through the
// DataSource and takes its tracks and duration from the first extractor that recognises it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private volatile Timeline timeline;
    private volatile TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        DataSpec dataSpec = new DataSpec(uri);
        try {
            byte[] head = new byte[8];
            ExtractorInput sniffInput = new ExtractorInput(dataSource, dataSpec);
            boolean complete = sniffInput.readFully(head, 0, head.length);
            sniffInput.close();
            if (!complete) {
                throw new ParserException("Empty media: " + uri);
            }
            for (Extractor extractor : extractorsFactory.createExtractors()) {
                // Each extractor sniffs the same eight bytes here; ExoPlayer lets each one peek
                // into the input as far as it needs.
                if (extractor.sniff(head)) {
                    Format[] formats = extractor.readHeader(new ExtractorInput(dataSource, dataSpec), null);
                    TrackGroup[] groups = new TrackGroup[formats.length];
                    for (int i = 0; i < formats.length; i++) {
                        groups[i] = new TrackGroup(formats[i]);
                    }
                    trackGroups = new TrackGroupArray(groups);
                    timeline = new Timeline(extractor.getDurationUs(), 0, false);
                    return;
                }
            }
            // ExoPlayer throws UnrecognizedInputFormatException, a ParserException subclass, at
            // this point.
            throw new ParserException("No extractor could read the stream: " + uri);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public Object getManifest() {
        return null;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public void releaseSource() {
    }
}
