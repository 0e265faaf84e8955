// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException:
// thrown when a cast operation failed.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {
    public CastException() {
    }

    public CastException(String message) {
        super(message);
    }

    public CastException(String message, Throwable cause) {
        super(message, cause);
    }
}
