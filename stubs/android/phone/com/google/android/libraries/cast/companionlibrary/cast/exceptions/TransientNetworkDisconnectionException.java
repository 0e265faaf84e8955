// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException:
// thrown when the connection to the cast device is briefly lost.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException() {
    }

    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }

    public TransientNetworkDisconnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
