package no.fenroro.tvoveralt.businessLogic.util;

import android.content.Context;
import android.util.TypedValue;

import timber.log.Timber;

public class Utils {

    /**
     * Prefix logging.
     * @param prefix Prefix string
     * @param message Message string
     */
    public static void logging(String prefix, String message)
    {
        String logLine = String.format("%s - %s", prefix, message);
        Timber.d(logLine);
    }

    public static String removeDebugMessageFromText(String text)
    {
        if(text == null)
            return "";

        return text.replace("com.android.volley.VolleyError:", "");
    }

    /**
     * @param bytes Number of bytes
     * @param si Determines the size unit for conversion.
     * @return The byte count formatted with a size unit
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        // 1536 bytes gives "1.50 KiB" when si is false and "1.54 kB" when si is true. Anything
        // under one unit, negatives included, stays in plain bytes.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static int convertPixelToDiP(Context context, int pixels)
    {
        // Treats the argument as dp and returns pixels, truncated: 5 at density 1.5 gives 7.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
    }
}
