// Stand-in for the SpringStreams streaming sensor's facade de.ixravan.mobile.SpringStreams (its core, StreamTracker
// and Stream, is in the tree under de/ixravan/stream). The tracker runs as usual (streams, position checks), but its
// sending is switched off, so nothing goes over the network; every track() call is recorded.
package de.ixravan.mobile;

import android.content.Context;

import de.ixravan.stream.Stream;
import de.ixravan.stream.StreamSource;
import de.ixravan.stream.StreamTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpringStreams {
    private final StreamTracker tracker;
    private final List<Tracked> tracked = new ArrayList<>();

    public SpringStreams(String site, String application, Context context) {
        this.tracker = new StreamTracker(site, application, context);
        disableSending(tracker);
    }

    /** Starts tracking a playback; the stream's name comes from atts "stream" (or "name"). */
    public Stream track(StreamSource source, Map<String, Object> atts) {
        Stream stream = tracker.createStream(source, atts);
        synchronized (tracked) {
            tracked.add(new Tracked(source, atts, stream));
        }
        return stream;
    }

    /** Every track() call so far, oldest first. */
    public List<Tracked> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    /** StreamTracker has no switch of its own; with its enabled flag off it neither sends nor buffers events. */
    private static void disableSending(StreamTracker tracker) {
        try {
            Field enabled = StreamTracker.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(tracker, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot switch off StreamTracker sending", e);
        }
    }

    /** One recorded track() call. */
    public static final class Tracked {
        public final StreamSource source;
        public final Map<String, Object> attributes;
        public final Stream stream;

        Tracked(StreamSource source, Map<String, Object> attributes, Stream stream) {
            this.source = source;
            this.attributes = Collections.unmodifiableMap(new HashMap<>(attributes));
            this.stream = stream;
        }
    }
}
