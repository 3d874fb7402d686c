/*
 * Declares how a TIFF file manager is built for a given Android Context.
 */
package net.zalsatia.tiffviewer.tiff;

import android.content.Context;

public interface ITiffFileManagerFactory {
    public ITiffFileManager create(Context context);
}
