// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException:
// thrown when there is no connection to a cast device.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
    public NoConnectionException() {
    }

    public NoConnectionException(String message) {
        super(message);
    }

    public NoConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
