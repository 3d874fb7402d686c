/*
 * Single-method factory that turns an Android Context into an IAnalyticsClient.
 */
package net.zalsatia.tiffviewer.analytics.model;

import android.content.Context;

public interface IAnalyticsClientFactory {
    IAnalyticsClient create(Context context);
}
