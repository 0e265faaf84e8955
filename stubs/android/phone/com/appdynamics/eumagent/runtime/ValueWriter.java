// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.ValueWriter: writes arbitrary
// values and stack traces with a JsonWriter.
package com.appdynamics.eumagent.runtime;

import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;

public final class ValueWriter {
    /** Causes deeper than this are left out. */
    private static final int MAX_CAUSE_DEPTH = 10;

    private ValueWriter() {
    }

    /** null, booleans and numbers as themselves, arrays and iterables as arrays, anything else as its string. */
    public static void writeValue(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Boolean) {
            writer.value(((Boolean) value).booleanValue());
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if ((number instanceof Double || number instanceof Float)
                    && (Double.isNaN(number.doubleValue()) || Double.isInfinite(number.doubleValue()))) {
                writer.value(number.toString());
            } else {
                writer.value(number);
            }
        } else if (value.getClass().isArray()) {
            writer.beginArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                writeValue(writer, Array.get(value, i));
            }
            writer.endArray();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object item : (Iterable<?>) value) {
                writeValue(writer, item);
            }
            writer.endArray();
        } else {
            writer.value(String.valueOf(value));
        }
    }

    /**
     * Writes {"name", "message", "frames": [...], "cause": {...}}; the cause chain is followed only when withCauses is
     * set, and depth counts the causes already written.
     */
    public static void writeStackTrace(JsonWriter writer, Throwable throwable, boolean withCauses, int depth)
            throws IOException {
        writer.beginObject();
        writer.name("name").value(throwable.getClass().getName());
        writer.name("message").value(throwable.getMessage());
        writer.name("frames").beginArray();
        for (StackTraceElement element : throwable.getStackTrace()) {
            writer.value(element.toString());
        }
        writer.endArray();
        Throwable cause = throwable.getCause();
        if (withCauses && cause != null && cause != throwable && depth < MAX_CAUSE_DEPTH) {
            writer.name("cause");
            writeStackTrace(writer, cause, true, depth + 1);
        }
        writer.endObject();
    }
}
