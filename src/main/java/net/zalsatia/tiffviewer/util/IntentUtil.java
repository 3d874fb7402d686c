/*
 * Copies an Intent with its copy constructor and passes null through as null.
 */
package net.zalsatia.tiffviewer.util;

import android.content.Intent;

public class IntentUtil {
    public static Intent clone(Intent intent) {
        return intent != null ? new Intent(intent) : null;
    }
}
