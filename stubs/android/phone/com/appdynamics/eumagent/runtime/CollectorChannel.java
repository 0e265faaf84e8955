// Stand-in for the AppDynamics EUM agent runtime's channel to the collector: takes serialized beacons.
package com.appdynamics.eumagent.runtime;

import java.io.IOException;

public interface CollectorChannel {
    void send(String beacons) throws IOException;
}
