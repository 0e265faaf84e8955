/*
 * Event subclass for a named interval. The fixed type "timer-event" and both timestamps go through
 * the common Event fields, which leaves the timer name as its only JSON field of its own.
 */
package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.eumagent.runtime.Timestamp;
import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;

public class CustomTimer extends Event {

    private String timerName;

    /**
     * Either timestamp may be null; the common writer then drops st/sut or et/eut rather than
     * failing.
     */
    public CustomTimer(String name, Timestamp startTime, Timestamp endTime) {
        super("timer-event", startTime, endTime);
        this.timerName = name;
    }

    @Override
    final void writeEventFields(JsonWriter writer) throws IOException {
        writer.name("timerName").value(timerName);
    }

    @Override
    public String toString() {
        return "CustomTimer{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", name='" + timerName + '\'' +
                '}';
    }
}
