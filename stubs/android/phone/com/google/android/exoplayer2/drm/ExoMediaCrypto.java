// Stands in for ExoPlayer r2.4 ExoMediaCrypto (plain stand-in).
package com.google.android.exoplayer2.drm;

public interface ExoMediaCrypto {
}
