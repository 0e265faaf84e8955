// Stands in for ExoPlayer r2.4 FrameworkMediaCrypto (plain stand-in: nothing is decrypted).
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto implements ExoMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
