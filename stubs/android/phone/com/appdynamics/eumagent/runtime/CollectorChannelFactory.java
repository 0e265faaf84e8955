// Stand-in for the AppDynamics EUM agent runtime's CollectorChannelFactory. DEFAULT makes channels that send nothing.
package com.appdynamics.eumagent.runtime;

public interface CollectorChannelFactory {
    CollectorChannelFactory DEFAULT = () -> beacons -> { };

    CollectorChannel newCollectorChannel();
}
