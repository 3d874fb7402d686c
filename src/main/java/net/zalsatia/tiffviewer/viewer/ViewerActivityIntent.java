/*
 * Static helpers that read and write the viewer's launch options as Intent extras and keep an
 * intent-handled flag in a saved-state Bundle. Readers tolerate null and fall back to defaults
 * (open enabled true, close-on-back false, handled false), while writers need a non-null target.
 * The two extra keys are package-visible so ViewerActivityIntentBuilder writes exactly the keys
 * read here.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Intent;
import android.os.Bundle;

public class ViewerActivityIntent {

    private static final boolean DEFAULT_CLOSE_ON_BACK = false;
    private static final boolean DEFAULT_INTENT_HANDLED = false;
    private static final String INTENT_HANDLED_STATE_KEY = "ViewerActivity.intentHandled";
    private static final boolean DEFAULT_OPEN_ENABLED = true;
    static final String CLOSE_ON_BACK_EXTRA_KEY = "ViewerActivity.closeOnBack";
    static final String OPEN_ENABLED_EXTRA_KEY = "ViewerActivity.openEnabled";

    private ViewerActivityIntent() {
    }

    public static boolean isIntentHandled(Bundle state) {
        // A null Bundle, as on an activity's first creation, reads as not handled.
        return state != null && state.getBoolean(INTENT_HANDLED_STATE_KEY, DEFAULT_INTENT_HANDLED);
    }

    public static void setIntentHandled(Bundle state, boolean value) {
        state.putBoolean(INTENT_HANDLED_STATE_KEY, value);
    }

    public static boolean isActivityLaunchedFromHistory(Intent intent) {
        // Tests the system flag set when the activity is relaunched from the recent-apps list; a
        // null Intent counts as not launched from history.
        return intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
    }

    public static boolean isOpenEnabled(Intent intent) {
        // A null Intent returns false here even though the default for a missing extra is true.
        return intent != null && intent.getBooleanExtra(OPEN_ENABLED_EXTRA_KEY, DEFAULT_OPEN_ENABLED);
    }

    public static void setOpenEnabled(Intent intent, boolean value) {
        intent.putExtra(OPEN_ENABLED_EXTRA_KEY, value);
    }

    public static boolean isCloseOnBack(Intent intent) {
        return intent != null && intent.getBooleanExtra(CLOSE_ON_BACK_EXTRA_KEY, DEFAULT_CLOSE_ON_BACK);
    }

    public static void setCloseOnBack(Intent intent, boolean value) {
        intent.putExtra(CLOSE_ON_BACK_EXTRA_KEY, value);
    }
}
