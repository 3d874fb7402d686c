/*
 * Reports whether the installed package has the debuggable flag, by masking the flags of its own
 * ApplicationInfo, fetched through the PackageManager, against FLAG_DEBUGGABLE.
 */
package net.zalsatia.tiffviewer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApplicationProperties {

    public static boolean isDebuggable(Context context) throws PackageManager.NameNotFoundException {
        int flags = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags;
        flags &= ApplicationInfo.FLAG_DEBUGGABLE;
        return flags != 0;
    }
}
