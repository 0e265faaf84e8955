package com.appdynamics.eumagent.runtime.e;

import com.appdynamics.eumagent.runtime.Timestamp;

public class ActivityLifecycleEvent {

    public final int step;

    public final String activityName;

    public final Timestamp timestamp;

    /**
     * Create a class representing an activity lifecycle event.
     *
     * @param step            The step in the lifecycle.
     * @param activityName    The activity associated with this lifecycle event.
     */
    public ActivityLifecycleEvent(String activityName, int step) {
        this.activityName = activityName;
        this.step = step;
        // The timestamp is taken at construction, so create the event when the lifecycle step
        // happens, not afterwards.
        this.timestamp = new Timestamp();
    }

    @Override
    public String toString() {
        return "ActivityLifecycleEvent{step=" + step + ", activityName=" + activityName +
                ", timestamp=" + timestamp + '}';
    }
}
