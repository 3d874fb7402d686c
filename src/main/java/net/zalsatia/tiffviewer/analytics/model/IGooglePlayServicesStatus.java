/*
 * Read-only pair of a Play services status code and its label.
 */
package net.zalsatia.tiffviewer.analytics.model;

public interface IGooglePlayServicesStatus {
    String getStatusLabel();

    int getStatusValue();
}
