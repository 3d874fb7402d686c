/*
 * Read-only view of the libtiff ABI string, implemented by ApplicationInfo.
 */
package net.zalsatia.tiffviewer.analytics.model;

public interface IApplicationInfo {
    String getLibTiffAbi();
}
