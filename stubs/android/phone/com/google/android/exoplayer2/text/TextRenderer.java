// Stands in for ExoPlayer r2.4 TextRenderer (plain stand-in: decodes no subtitles, so it only clears the output's
// cues, on the output looper, when its track is disabled).
package com.google.android.exoplayer2.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;

import java.util.Collections;
import java.util.List;

public final class TextRenderer extends BaseRenderer {

    public interface Output {
        void onCues(List<Cue> cues);
    }

    private final Output output;
    private final Handler outputHandler;

    public TextRenderer(Output output, Looper outputLooper) {
        super(C.TRACK_TYPE_TEXT);
        this.output = output;
        this.outputHandler = new Handler(outputLooper);
    }

    @Override
    public synchronized void disable() {
        super.disable();
        outputHandler.post(() -> output.onCues(Collections.<Cue>emptyList()));
    }
}
