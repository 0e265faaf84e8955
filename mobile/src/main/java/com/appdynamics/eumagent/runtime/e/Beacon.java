package com.appdynamics.eumagent.runtime.e;

import java.io.IOException;
import java.io.Writer;

/**
 * Base type of the data that is serialized as a beacon.
 */
public abstract class Beacon {

    /**
     * Creation time in milliseconds; Event always passes the wall clock at construction.
     */
    public final long timestamp;

    public Beacon(long timestamp) {
        this.timestamp = timestamp;
    }

    public abstract void writeTo(Writer writer) throws IOException;

    public abstract String serialize() throws IOException;
}
