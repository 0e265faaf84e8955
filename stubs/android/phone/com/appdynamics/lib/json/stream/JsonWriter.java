// Stand-in for the AppDynamics EUM agent's JSON writer com.appdynamics.lib.json.stream.JsonWriter: writes one JSON
// value (objects, arrays, names, strings, numbers, booleans, null) as a stream to a Writer.
package com.appdynamics.lib.json.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

public class JsonWriter implements Closeable, Flushable {
    private static final int EMPTY_DOCUMENT = 0;
    private static final int NONEMPTY_DOCUMENT = 1;
    private static final int EMPTY_ARRAY = 2;
    private static final int NONEMPTY_ARRAY = 3;
    private static final int EMPTY_OBJECT = 4;
    private static final int DANGLING_NAME = 5;
    private static final int NONEMPTY_OBJECT = 6;

    private final Writer out;
    private int[] stack = new int[16];
    private int size;
    private String deferredName;

    public JsonWriter(Writer out) {
        if (out == null) {
            throw new NullPointerException("out == null");
        }
        this.out = out;
        push(EMPTY_DOCUMENT);
    }

    public JsonWriter beginObject() throws IOException {
        return open(EMPTY_OBJECT, '{');
    }

    public JsonWriter endObject() throws IOException {
        return close(EMPTY_OBJECT, NONEMPTY_OBJECT, '}');
    }

    public JsonWriter beginArray() throws IOException {
        return open(EMPTY_ARRAY, '[');
    }

    public JsonWriter endArray() throws IOException {
        return close(EMPTY_ARRAY, NONEMPTY_ARRAY, ']');
    }

    public JsonWriter name(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (deferredName != null) {
            throw new IllegalStateException("Name already given: " + deferredName);
        }
        int top = peek();
        if (top != EMPTY_OBJECT && top != NONEMPTY_OBJECT) {
            throw new IllegalStateException("A name is only allowed inside an object");
        }
        deferredName = name;
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        string(value);
        return this;
    }

    public JsonWriter nullValue() throws IOException {
        beforeValue();
        out.write("null");
        return this;
    }

    public JsonWriter value(boolean value) throws IOException {
        beforeValue();
        out.write(value ? "true" : "false");
        return this;
    }

    public JsonWriter value(long value) throws IOException {
        beforeValue();
        out.write(Long.toString(value));
        return this;
    }

    public JsonWriter value(double value) throws IOException {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Numeric values must be finite, but was " + value);
        }
        beforeValue();
        out.write(Double.toString(value));
        return this;
    }

    public JsonWriter value(Number value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return value(value.doubleValue());
        }
        String text = value.toString();
        if (text.equals("NaN") || text.contains("Infinity")) {
            throw new IllegalArgumentException("Numeric values must be finite, but was " + text);
        }
        beforeValue();
        out.write(text);
        return this;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /** Closes the underlying writer; throws if the document is not complete. */
    @Override
    public void close() throws IOException {
        out.close();
        if (size > 1 || peek() != NONEMPTY_DOCUMENT) {
            throw new IOException("Incomplete document");
        }
    }

    private JsonWriter open(int empty, char bracket) throws IOException {
        beforeValue();
        push(empty);
        out.write(bracket);
        return this;
    }

    private JsonWriter close(int empty, int nonempty, char bracket) throws IOException {
        int top = peek();
        if (top != empty && top != nonempty) {
            throw new IllegalStateException("Nesting problem.");
        }
        if (deferredName != null) {
            throw new IllegalStateException("Dangling name: " + deferredName);
        }
        size--;
        out.write(bracket);
        return this;
    }

    private void push(int scope) {
        if (size == stack.length) {
            stack = Arrays.copyOf(stack, size * 2);
        }
        stack[size++] = scope;
    }

    private int peek() {
        if (size == 0) {
            throw new IllegalStateException("JsonWriter is closed.");
        }
        return stack[size - 1];
    }

    /** Writes the separator (and a pending name) due before the next value. */
    private void beforeValue() throws IOException {
        switch (peek()) {
            case EMPTY_DOCUMENT:
                stack[size - 1] = NONEMPTY_DOCUMENT;
                break;
            case NONEMPTY_DOCUMENT:
                throw new IllegalStateException("JSON must have only one top-level value.");
            case EMPTY_ARRAY:
                stack[size - 1] = NONEMPTY_ARRAY;
                break;
            case NONEMPTY_ARRAY:
                out.write(',');
                break;
            case EMPTY_OBJECT:
            case NONEMPTY_OBJECT:
                if (deferredName == null) {
                    throw new IllegalStateException("A value inside an object needs a name first");
                }
                if (peek() == NONEMPTY_OBJECT) {
                    out.write(',');
                }
                string(deferredName);
                out.write(':');
                deferredName = null;
                stack[size - 1] = NONEMPTY_OBJECT;
                break;
            default:
                throw new IllegalStateException("Nesting problem.");
        }
    }

    private void string(String value) throws IOException {
        out.write('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    out.write("\\\"");
                    break;
                case '\\':
                    out.write("\\\\");
                    break;
                case '\n':
                    out.write("\\n");
                    break;
                case '\r':
                    out.write("\\r");
                    break;
                case '\t':
                    out.write("\\t");
                    break;
                case '\b':
                    out.write("\\b");
                    break;
                case '\f':
                    out.write("\\f");
                    break;
                case '\u2028':
                case '\u2029':
                    out.write(String.format("\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        out.write(String.format("\\u%04x", (int) c));
                    } else {
                        out.write(c);
                    }
            }
        }
        out.write('"');
    }
}
