/*
 * Builds a SlicedBitmapDrawable by having the slice factory decode the Tiff into RGB_565 bitmap
 * slices, then sizing the drawable to cover them all. The antialias and bilinear filtering flags
 * are false by default and are read at each create call. Changing them affects only drawables
 * created afterwards.
 */
package net.zalsatia.tiffviewer.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import net.zalsatia.libtiffjni.Tiff;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.tiff.ITiffBitmapSliceFactory;

public class SlicedTiffDrawableFactoryImpl implements SlicedTiffDrawableFactory {
    private ITiffBitmapSliceFactory bitmapSliceFactory;
    private boolean antialias = false;
    private boolean bilinearFiltering = false;

    public SlicedTiffDrawableFactoryImpl(ITiffBitmapSliceFactory bitmapSliceFactory) {
        if (bitmapSliceFactory == null) {
            throw new NullPointerException("Argument 'bitmapSliceFactory' must not be null.");
        }

        this.bitmapSliceFactory = bitmapSliceFactory;
    }

    @Override
    public SlicedBitmapDrawable create(@NonNull Context androidContext, @NonNull Tiff tiff, int bitmapSliceMaxWidth, int bitmapSliceMaxHeight) throws TiffException {
        // Slices are always requested in RGB_565, two bytes per pixel; a TiffException from
        // decoding propagates unchanged.
        BitmapSlice[] slices = this.bitmapSliceFactory.createBitmapSlices(androidContext, tiff, bitmapSliceMaxWidth, bitmapSliceMaxHeight, Bitmap.Config.RGB_565);

        // The size is the furthest right and bottom edge over all slices. For example, rects
        // (0,0,512,512) and (512,0,1000,700) give 1000 x 700. Slices with a null rect are ignored,
        // and no slices give 0 x 0.
        int maxRight = 0, maxBottom = 0;
        for(BitmapSlice slice : slices) {
            Rect rect = slice.getRect();
            if (rect != null) {
                if (rect.right > maxRight) {
                    maxRight = rect.right;
                }

                if (rect.bottom > maxBottom) {
                    maxBottom = rect.bottom;
                }
            }
        }

        return new SlicedBitmapDrawable(slices, maxRight, maxBottom, this.bilinearFiltering, this.antialias);
    }

    @Override
    public void setAntialias(boolean antialias) {
        this.antialias = antialias;
    }

    @Override
    public boolean getAntialias() {
        return this.antialias;
    }

    @Override
    public void setBilinearFiltering(boolean bilinearFiltering) {
        this.bilinearFiltering = bilinearFiltering;
    }

    @Override
    public boolean getBilinearFiltering() {
        return this.bilinearFiltering;
    }
}
