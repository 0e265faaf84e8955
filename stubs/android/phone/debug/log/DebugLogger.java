// Stand-in for the app's missing logger debug.log.DebugLogger (not in the tree): hands the messages on to android.util.Log.
package debug.log;

import android.util.Log;

public final class DebugLogger {
    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
