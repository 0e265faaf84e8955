/*
 * Converts Joda Durations to and from JSON as whole seconds. Reading 90 gives a 90-second
 * Duration, and writing drops any leftover milliseconds.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.vo.converters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.Duration;

public class DurationTypeAdapter extends TypeAdapter<Duration> {



    public DurationTypeAdapter() {

    }

    @Override
    public void write(JsonWriter out, Duration value) throws IOException {
        out.value(value.getStandardSeconds());
    }

    @Override
    public Duration read(JsonReader in) throws IOException {
        // A JSON null here throws, since nextLong needs a number.
        return Duration.standardSeconds(in.nextLong());

    }
}
