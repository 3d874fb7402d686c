/*
 * Builds a new ApplicationInfo on each call, reading the ABI string afresh from LibTiff every time
 * and storing it as returned.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import android.content.Context;

import net.zalsatia.libtiffjni.LibTiff;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfo;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfoFactory;

public class ApplicationInfoFactory implements IApplicationInfoFactory {

    @Override
    public IApplicationInfo createApplicationInfo(Context context) {
        String libTiffAbi = LibTiff.getLibTiffAbi();
        return new ApplicationInfo(libTiffAbi);
    }
}
