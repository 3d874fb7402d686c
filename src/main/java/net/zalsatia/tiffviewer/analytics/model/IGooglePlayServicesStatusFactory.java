/*
 * Produces an IGooglePlayServicesStatus for a Context; GooglePlayServicesStatusFactory implements
 * it.
 */
package net.zalsatia.tiffviewer.analytics.model;

import android.content.Context;

public interface IGooglePlayServicesStatusFactory {
    IGooglePlayServicesStatus createGooglePlayServicesStatus(Context context);
}
