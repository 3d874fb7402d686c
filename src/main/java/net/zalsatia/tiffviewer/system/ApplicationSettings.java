package net.zalsatia.tiffviewer.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's details screen of this app, where a denied permission can be granted.
 */
public class ApplicationSettings {
    private ApplicationSettings() {
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
