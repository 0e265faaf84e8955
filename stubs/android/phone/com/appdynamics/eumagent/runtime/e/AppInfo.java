// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.e.AppInfo: the app and device facts
// Event writes into each event (the rest of that package is in the tree).
package com.appdynamics.eumagent.runtime.e;

import java.util.Map;

public class AppInfo {
    /** -1 when unknown; Event then leaves it out. */
    public int appVersionCode = -1;
    public String appVersion;
    public String agentVersion;
    public String agentBuild;
    public String buildId;
    public String carrier;
    public String connectionType;
    public int cpuCount;
    public long cpuFrequency;
    public String deviceManufacturer;
    public String deviceModel;
    public long diskSpace;
    public String osVersion;
    public long totalMemory;
    public Map<String, String> userData;
}
