/*
 * Asks GoogleApiAvailability whether Play services are usable for the context, turns the result
 * code into a label with ConnectionResultFormatter, and wraps both in a new
 * GooglePlayServicesStatus.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatus;
import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatusFactory;
import net.zalsatia.tiffviewer.gms.ConnectionResultFormatter;

public class GooglePlayServicesStatusFactory implements IGooglePlayServicesStatusFactory {

    @Override
    public IGooglePlayServicesStatus createGooglePlayServicesStatus(Context context) {
        // The result is a ConnectionResult code, which is SUCCESS when the services are available.
        int statusValue = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        String statusLabel = ConnectionResultFormatter.format(statusValue);

        return new GooglePlayServicesStatus(statusLabel, statusValue);
    }
}
