/*
 * Event subclass that carries one free-text string, written as the "text" field inside the common
 * event JSON object.
 */
package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;

// represents an event for a breadcrumb
public class Breadcrumb extends Event {

    public String text;

    @Override
    final void writeEventFields(JsonWriter writer) throws IOException {
        writer.name("text").value(text);
    }

    @Override
    public String toString() {
        return "Breadcrumb{" +
                "timestamp=" + startTime +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * Type and start time are null, so the common writer skips st and sut; text is assigned
     * afterwards through the public field.
     */
    protected Breadcrumb() {
        super(null, null);
    }
}
