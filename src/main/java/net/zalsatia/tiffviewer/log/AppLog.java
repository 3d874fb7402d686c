/*
 * Wraps android.util.Log in static methods that drop every message unless setEnabled(true) has
 * been called. The flag starts false, so nothing is logged before then. Overloads without a tag
 * use the fixed app tag. logMemoryInfo reports available memory and the low-memory threshold
 * through the same gate.
 */
package net.zalsatia.tiffviewer.log;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class AppLog {
    private final static String TAG = "TIFFViewer";
    /**
     * Shared by every caller of the class; defaults to false.
     */
    private static boolean enabled;

    /**
     * The private constructor blocks instances, so only the static members are used.
     */
    private AppLog() {
    }

    public static void logMemoryInfo(Context context) {
        // Throws on a null context even when logging is off, because the check runs before d tests
        // the flag.
        if (context == null) throw new NullPointerException("context");

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is unavailable, the MemoryInfo keeps its default zero fields and "0 / 0"
        // is logged.
        if (activityManager != null)
            activityManager.getMemoryInfo(memoryInfo);

        // Dividing bytes by 0x100000 (1,048,576) gives whole mebibytes, truncated; for example,
        // 3,221,225,472 bytes prints as 3072.
        AppLog.d(String.format(Locale.getDefault(),
                "Avail / Thresh: %d / %d",
                memoryInfo.availMem / 0x100000L,
                memoryInfo.threshold / 0x100000L));
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void d(String message) {
        if (enabled) Log.d(TAG, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (enabled) Log.d(tag, message, throwable);
    }

    public static void i(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(tag, message, throwable);
    }

    public static void e(String message, Throwable throwable) {
        if (enabled) Log.e(TAG, message, throwable);
    }

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
