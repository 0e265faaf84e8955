// Stands in for ExoPlayer r2.4 Cue (plain stand-in: the text of a subtitle cue).
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
