/*
 * Event subclass that records a named long value, which the common event writer places in the
 * shared object as the "metricName" and "val" fields.
 */
package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;

// represents a custom metric event
public class CustomMetric extends Event {

    private String metricName;

    private long value;

    @Override
    final void writeEventFields(JsonWriter writer) throws IOException {
        writer.name("metricName").value(metricName);
        writer.name("val").value(value);
    }

    @Override
    public String toString() {
        return "CustomMetric{" +
                "name='" + metricName + '\'' +
                ", value=" + value +
                ", timestamp=" + startTime + '}';
    }

    /**
     * Passes a null type and start time, so the serialized object gets no start or end timing keys
     * from the common writer.
     */
    protected CustomMetric() {
        super(null, null);
    }
}
