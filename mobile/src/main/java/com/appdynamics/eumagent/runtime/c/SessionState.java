package com.appdynamics.eumagent.runtime.c;

import com.appdynamics.eumagent.runtime.Timestamp;

/**
 * Plain mutable holder with public fields; enabled starts false and the other two start null until
 * assigned.
 */
public class SessionState {

    /* storage for the enabled flag. */
    public boolean enabled;

    public Timestamp timestamp;

    public String label;

}
