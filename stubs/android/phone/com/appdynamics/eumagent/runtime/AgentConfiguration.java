// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.AgentConfiguration and its Builder:
// the settings Instrumentation.start is given.
package com.appdynamics.eumagent.runtime;

import android.content.Context;

import java.util.Set;

public class AgentConfiguration {
    public final String appKey;
    public final Context context;
    public final String collectorURL;
    public final String screenshotURL;
    public final int loggingLevel;
    public final CollectorChannelFactory collectorChannelFactory;
    public final String applicationName;
    public final boolean screenshotsEnabled;
    public final int interactionCaptureMode;
    public final Set<String> excludedUrlPatterns;
    public final boolean crashReportingEnabled;

    public AgentConfiguration(String appKey, Context context, String collectorURL, String screenshotURL, int loggingLevel,
                              CollectorChannelFactory collectorChannelFactory, String applicationName,
                              boolean screenshotsEnabled, int interactionCaptureMode, Set<String> excludedUrlPatterns,
                              boolean crashReportingEnabled) {
        this.appKey = appKey;
        this.context = context;
        this.collectorURL = collectorURL;
        this.screenshotURL = screenshotURL;
        this.loggingLevel = loggingLevel;
        this.collectorChannelFactory = collectorChannelFactory;
        this.applicationName = applicationName;
        this.screenshotsEnabled = screenshotsEnabled;
        this.interactionCaptureMode = interactionCaptureMode;
        this.excludedUrlPatterns = excludedUrlPatterns;
        this.crashReportingEnabled = crashReportingEnabled;
    }

    /**
     * Unlike the agent's Builder, which is filled through methods such as withAppKey and
     * withContext and finished with build(), this stub only holds public fields and has no
     * build(), so nothing here turns it into an AgentConfiguration.
     */
    public static class Builder {
        public String appKey;
        public Context context;
        public String collectorURL;
        public String screenshotURL;
        public int loggingLevel;
        public CollectorChannelFactory collectorChannelFactory = CollectorChannelFactory.DEFAULT;
        public String applicationName;
        public boolean screenshotsEnabled;
        public int interactionCaptureMode;
        public Set<String> excludedUrlPatterns;
        public boolean crashReportingEnabled;

        public Builder() {
        }
    }
}
