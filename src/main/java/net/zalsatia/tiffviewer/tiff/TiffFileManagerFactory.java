/*
 * Creates TiffFileManager instances. Each is wired with a new drawable factory wrapping the shared
 * bitmap slice factory, and with a maximum slice width and height read from the Context's integer
 * resources.
 */
package net.zalsatia.tiffviewer.tiff;

import android.content.Context;
import android.support.annotation.NonNull;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.graphics.SlicedTiffDrawableFactoryImpl;

public class TiffFileManagerFactory implements ITiffFileManagerFactory {

    private ITiffBitmapSliceFactory bitmapSliceFactory;

    /**
     * The slice factory is required at construction and is reused by every manager this factory
     * creates.
     */
    public TiffFileManagerFactory(ITiffBitmapSliceFactory bitmapSliceFactory) {
        if(bitmapSliceFactory == null)
            throw new NullPointerException("Argument 'bitmapSliceFactory' must not be null.");

        this.bitmapSliceFactory = bitmapSliceFactory;
    }

    @Override
    public ITiffFileManager create(@NonNull Context context) {
        // Slice limits come from resources on each call, so they follow the Context passed in.
        int bitmapSliceMaxWidth = context.getResources().getInteger(R.integer.bitmap_slice_max_width);
        int bitmapSliceMaxHeight = context.getResources().getInteger(R.integer.bitmap_slice_max_height);

        // A new drawable factory is created on each call, each wrapping the same slice factory.
        SlicedTiffDrawableFactoryImpl slicedTiffDrawableFactory = new SlicedTiffDrawableFactoryImpl(bitmapSliceFactory);
        return new TiffFileManager(context, slicedTiffDrawableFactory, bitmapSliceMaxWidth, bitmapSliceMaxHeight);
    }
}
