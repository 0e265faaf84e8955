/*
 * Event subclass that describes one invocation of a Java method. The class name, method name and
 * static flag go into a nested "mid" object, followed by optional argument, return value and stack
 * trace fields written through ValueWriter.
 */
package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.eumagent.runtime.ValueWriter;
import com.appdynamics.lib.json.stream.JsonWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * Represents an InfoPoint Java method event.
 */
public class InfoPointEvent extends Event {

    private String className;
    private String methodName;
    private boolean staticMethod;
    private boolean dynamicInfoPoint;
    private Object[] args;
    private Object returnValue;
    private Throwable exception;

    /**
     * Write out the fields for the current event to the writer.
     */
    @Override
    final void writeEventFields(JsonWriter writer) throws IOException {
        // The "mid" object is always written, even when the names are null, so every info point
        // event carries a method identity.
        writer.name("mid").beginObject();
        writer.name("cls").value(className);
        writer.name("mth").value(methodName);
        writer.name("icm").value(staticMethod);
        writer.endObject();
        // A null args array omits the "args" key, while an empty array writes an empty list; each
        // element goes through ValueWriter.writeValue in order.
        if (args != null) {
            writer.name("args").beginArray();
            for (Object arg : args) {
                ValueWriter.writeValue(writer, arg);
            }
            writer.endArray();
        }
        // A null return value leaves out "ret", so a method that returned null looks the same as
        // one with no result recorded.
        if (returnValue != null) {
            writer.name("ret");
            ValueWriter.writeValue(writer, returnValue);
        }
        if (exception != null) {
            writer.name("stackTrace");
            ValueWriter.writeStackTrace(writer, exception, true, 0);
        }
    }

    @Override
    public String toString() {
        return "InfoPointEvent{" +
                "clazz='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", staticMethod=" + staticMethod +
                ", isDynamicInfoP=" + dynamicInfoPoint +
                ", args=" + Arrays.toString(args) +
                ", returnValue=" + returnValue +
                ", ex=" + exception +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
				'}';
    }

    protected InfoPointEvent() {
        super(null, null);
    }
}
