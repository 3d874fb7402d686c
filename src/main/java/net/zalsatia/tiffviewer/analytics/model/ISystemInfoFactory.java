/*
 * Builds an ISystemInfo snapshot for a Context; SystemInfoFactory implements it.
 */
package net.zalsatia.tiffviewer.analytics.model;

import android.content.Context;

public interface ISystemInfoFactory {
    ISystemInfo createSystemInfo(Context context);
}
