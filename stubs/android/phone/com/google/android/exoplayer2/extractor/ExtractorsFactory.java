// Stands in for ExoPlayer r2.4 ExtractorsFactory (plain stand-in).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
