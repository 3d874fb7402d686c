/*
 * Saves and reads whether the EULA was accepted, as one boolean in a private shared-preferences
 * file that both methods open by the same name.
 */
package net.zalsatia.tiffviewer.eula;

import android.content.Context;
import android.content.SharedPreferences;

public class EulaUtil {
    private EulaUtil() {
    }

    private static final String SHARED_PREFERENCES_NAME = "net.zalsatia.splittiff";
    private static final String EULA_ACCEPTED = "EULA_ACCEPTED";

    public static boolean isEulaAccepted(final Context context) {
        // Defaults to false, so a fresh install or cleared app data counts as not accepted.
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EULA_ACCEPTED, false);
    }

    public static void setEulaAccepted(final Context context, final boolean isEulaAccepted) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean(EULA_ACCEPTED, isEulaAccepted);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning no result.
        editor.apply();
    }
}
