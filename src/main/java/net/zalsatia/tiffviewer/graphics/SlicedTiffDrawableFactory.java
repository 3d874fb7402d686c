/*
 * Contract for building a sliced drawable from an open Tiff, with each slice no larger than the
 * given maximum width and height. The antialias and bilinear filtering settings apply to the
 * drawables it creates.
 */
package net.zalsatia.tiffviewer.graphics;

import android.content.Context;
import android.support.annotation.NonNull;

import net.zalsatia.libtiffjni.Tiff;
import net.zalsatia.libtiffjni.TiffException;

public interface SlicedTiffDrawableFactory {
    SlicedBitmapDrawable create(@NonNull Context androidContext,
                                @NonNull Tiff tiff,
                                int bitmapSliceMaxWidth,
                                int bitmapSliceMaxHeight) throws TiffException;

    void setAntialias(boolean antialias);
    boolean getAntialias();

    void setBilinearFiltering(boolean bilinearFiltering);
    boolean getBilinearFiltering();
}
