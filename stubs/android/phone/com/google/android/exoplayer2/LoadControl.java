// Stands in for ExoPlayer r2.4 LoadControl (plain stand-in: the stand-in player buffers no media).
package com.google.android.exoplayer2;

public interface LoadControl {
}
