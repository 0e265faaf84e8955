// Stands in for ExoPlayer r2.4 DefaultExtractorsFactory (plain stand-in: MP4 and Matroska/WebM headers).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    public DefaultExtractorsFactory() {
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[] {new FragmentedMp4Extractor(), new MatroskaExtractor()};
    }
}
