/*
 * Builds an IApplicationInfo for a Context; ApplicationInfoFactory implements it.
 */
package net.zalsatia.tiffviewer.analytics.model;

import android.content.Context;

public interface IApplicationInfoFactory {
    IApplicationInfo createApplicationInfo(Context context);
}
