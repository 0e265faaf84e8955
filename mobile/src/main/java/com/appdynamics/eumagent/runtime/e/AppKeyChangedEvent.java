/*
 * Holds an old and a new app key and only renders them in toString; nothing here builds a JSON
 * beacon from them.
 */
package com.appdynamics.eumagent.runtime.e;

public class AppKeyChangedEvent {

    private String oldAppKey;

    private String newAppKey;

    @Override
    public String toString() {
        return "AppKeyChangedEvent{" +
                "oldAppKey='" + oldAppKey + '\'' +
                ", newAppKey='" + newAppKey + '\'' +
                '}';
    }
}
