// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.Timestamp: wall clock and uptime
// taken together at construction.
package com.appdynamics.eumagent.runtime;

import android.os.SystemClock;

public class Timestamp {
    public final long timeMillis;
    public final long uptimeMillis;

    public Timestamp() {
        this.timeMillis = System.currentTimeMillis();
        this.uptimeMillis = SystemClock.uptimeMillis();
    }

    @Override
    public String toString() {
        return "Timestamp{timeMillis=" + timeMillis + ", uptimeMillis=" + uptimeMillis + '}';
    }
}
