/*
 * Declares the step that decodes a page of an opened TIFF into bitmap tiles no larger than the
 * given maximum size, each returned with its placement rectangle.
 */
package net.zalsatia.tiffviewer.tiff;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import net.zalsatia.libtiffjni.Tiff;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.graphics.BitmapSlice;

public interface ITiffBitmapSliceFactory {
    BitmapSlice[] createBitmapSlices
        (@NonNull Context context,
         @NonNull Tiff tiff,
         int bitmapSliceMaxWidth,
         int bitmapSliceMaxHeight,
         Bitmap.Config config)
        throws TiffException;
}
