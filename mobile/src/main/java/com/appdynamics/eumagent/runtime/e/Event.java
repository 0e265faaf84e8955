/*
 * Base for events that are serialized as JSON. serialize and writeTo both lead into writeJson,
 * which opens one object, writes the shared header, hands off to the subclass's writeEventFields
 * for its own keys, then appends optional app and device info before closing the object. Each
 * instance gets a random UUID id and a wall-clock creation time when it is constructed.
 * eventCount, background and appInfo are set afterwards through public fields and are only read
 * while writing.
 */
package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.eumagent.runtime.Timestamp;
import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.UUID;

// Represents an event that is serialized as a JSON object.
public abstract class Event extends Beacon {

    public final String type;

    public final Timestamp startTime;

    public final Timestamp endTime;

    public AppInfo appInfo;

    /**
     * Written as "ec" on every event; it stays 0 unless a caller assigns it.
     */
    public long eventCount;

    /**
     * Boxed so that null means unknown: the "bkgd" key is then omitted instead of being written as
     * false.
     */
    public Boolean background;

    private String eventId;

    public Event(String type, Timestamp startTime) {
        this(type, startTime, null);
    }

    public Event(String type, Timestamp startTime, Timestamp endTime) {
        super(System.currentTimeMillis());
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        // A fresh random id per instance, so two events with equal fields still serialize with
        // different "eid" values.
        this.eventId = UUID.randomUUID().toString();
    }

    @Override
    public final String serialize() throws IOException {
        StringWriter s = new StringWriter();
        writeTo(s);
        return s.toString();
    }

    @Override
    public final void writeTo(Writer out) throws IOException {
        JsonWriter writer = new JsonWriter(out);
        writeJson(writer);
    }

    public final void writeJson(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("type").value(type);
        writer.name("ec").value(eventCount);
        writer.name("eid").value(eventId);
        // Each timestamp contributes two keys, wall-clock and uptime millis, and the pair is
        // skipped as a whole when that timestamp is null.
        if (startTime != null) {
            writer.name("st").value(startTime.timeMillis);
            writer.name("sut").value(startTime.uptimeMillis);
        }
        if (endTime != null) {
            writer.name("et").value(endTime.timeMillis);
            writer.name("eut").value(endTime.uptimeMillis);
        }
        if (background != null) {
            writer.name("bkgd").value(background.booleanValue());
        }
        // Subclass fields come after the header and before the app info, inside the same object,
        // so implementations must write only name/value pairs and must not begin or end the outer
        // object.
        writeEventFields(writer);
        if (this.appInfo != null) {
            AppInfo i = appInfo;
            // -1 marks an unknown version code, and the "avi" key is left out in that case.
            if(i.appVersionCode != -1) writer.name("avi").value(i.appVersionCode);
            writer.name("av").value(i.appVersion).
            name("agv").value(i.agentVersion).
            name("ab").value(i.agentBuild).
            name("dm").value(i.deviceManufacturer).
            name("dmo").value(i.deviceModel).
            name("ds").value(i.diskSpace).
            name("tm").value(i.totalMemory).
            name("cf").value(i.cpuFrequency).
            name("cc").value(i.cpuCount).
            name("osv").value(i.osVersion).
            name("ca").value(i.carrier).
            name("ct").value(i.connectionType);

            if (i.buildId != null) writer.name("bid").value(i.buildId);

            // The nested "userdata" object is written only when the map has at least one entry; an
            // empty or null map adds nothing.
            if(i.userData != null && i.userData.size() > 0) {
                writer.name("userdata").beginObject();
                for(Map.Entry<String, String> userData : i.userData.entrySet()) {
                    writer.name(userData.getKey()).value(userData.getValue());
                }
                writer.endObject();
            }
        }
        writer.endObject();
    }

    /**
     * Write out the fields specific to the current event.
     * @param writer the JSON writer of the enclosing object
     */
    abstract void writeEventFields(JsonWriter writer) throws IOException;

}
