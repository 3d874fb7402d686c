/*
 * Static checks, read from boolean resources, of whether developer mode is on and whether
 * analytics may run.
 */
package net.zalsatia.tiffviewer.devmode;

import android.content.Context;

import net.zalsatia.tiffviewer.R;

public class DeveloperMode {
    private DeveloperMode() {
    }

    public static boolean isEnabled(final Context context) {
        if (context == null) { throw new NullPointerException("Argument 'context' must be non-null."); }

        return context.getResources().getBoolean(R.bool.devmode_enabled);
    }

    public static boolean isAnalyticsEnabled(final Context context) {
        if (context == null) { throw new NullPointerException("Argument 'context' must be non-null.");  }

        // Analytics is always on outside developer mode; only with developer mode on does the
        // analytics flag decide.
        return (!isEnabled(context) ||
                context.getResources().getBoolean(R.bool.devmode_analytics_enabled));
    }
}
