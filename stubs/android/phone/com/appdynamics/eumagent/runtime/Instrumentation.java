// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.Instrumentation: start() keeps the
// configuration and reports nothing.
package com.appdynamics.eumagent.runtime;

public final class Instrumentation {
    private static volatile AgentConfiguration configuration;

    private Instrumentation() {
    }

    public static void start(AgentConfiguration config) {
        if (config == null) {
            throw new NullPointerException("config must not be null");
        }
        configuration = config;
    }

    /** The configuration given to the last start(), or null before it. */
    public static AgentConfiguration getConfiguration() {
        return configuration;
    }
}
