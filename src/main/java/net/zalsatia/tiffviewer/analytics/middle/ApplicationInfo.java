/*
 * Holds the libtiff ABI string given to the constructor in a final field and returns it unchanged,
 * null included.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import net.zalsatia.tiffviewer.analytics.model.IApplicationInfo;

public class ApplicationInfo implements IApplicationInfo {

    private final String libTiffAbi;

    public ApplicationInfo(String libTiffAbi) {
        this.libTiffAbi = libTiffAbi;
    }

    @Override
    public String getLibTiffAbi() {
        return libTiffAbi;
    }
}
