package com.appdynamics.eumagent.runtime.e;

import java.io.IOException;
import java.io.Writer;

/**
 * A serialized representation of a beacon. Its contents are written out as they are, without any added metadata.
 */
public class SerializedBeacon extends Beacon {

    public final String contents;

    public SerializedBeacon(long timestamp, String contents) {
        super(timestamp);
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "SerializedBeacon{" +
                "contents=" + contents +
                '}';
    }

    @Override
    public final void writeTo(Writer writer) throws IOException {
        // Contents are written verbatim with no type, id or app info added, so they must already
        // be a complete serialized beacon.
        writer.append(contents);
    }

    @Override
    public final String serialize() {
        return contents;
    }

}
