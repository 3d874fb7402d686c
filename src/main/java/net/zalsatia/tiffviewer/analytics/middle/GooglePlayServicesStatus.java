/*
 * Immutable pair of a Google Play services availability result code and its readable label, both
 * set once in the constructor.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatus;

public class GooglePlayServicesStatus implements IGooglePlayServicesStatus {

    private final String statusLabel;
    /**
     * Raw result code, as obtained from GoogleApiAvailability in the factory.
     */
    private final int statusValue;

    public GooglePlayServicesStatus(String statusLabel, int statusValue) {
        this.statusLabel = statusLabel;
        this.statusValue = statusValue;
    }

    @Override
    public String getStatusLabel() {
        return statusLabel;
    }

    @Override
    public int getStatusValue() {
        return statusValue;
    }
}
