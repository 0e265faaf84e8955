// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.EasyTracker: one process-wide Tracker that
// records a screen hit when an activity starts; sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;
    private int startedActivities;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        synchronized (this) {
            startedActivities++;
        }
        set("&cd", activity.getClass().getCanonicalName());
        send(new MapBuilder().set("&t", "appview").build());
    }

    public void activityStop(Activity activity) {
        synchronized (this) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }

    /** How many activities are between activityStart and activityStop. */
    public synchronized int getStartedActivityCount() {
        return startedActivities;
    }
}
