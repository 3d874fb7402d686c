/*
 * Contract for allocating bitmaps one at a time while tracking them, so the batch can be returned
 * as an array or recycled together.
 */
package net.zalsatia.tiffviewer.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public interface IBitmapBatchAllocator {
    @NonNull
    Bitmap createNextBitmap(Context context, int width, int height, @NonNull Bitmap.Config config) throws BitmapAllocationException;
    void recycleBitmaps();
    Bitmap[] getBitmaps();
}
