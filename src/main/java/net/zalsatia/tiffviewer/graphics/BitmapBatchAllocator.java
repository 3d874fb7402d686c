/*
 * Allocates bitmaps one by one and keeps each created bitmap in a list, so the batch can be listed
 * or recycled together. Each allocation is bracketed by checks of the system low-memory flag.
 * Every failure reaches the caller as a BitmapAllocationException whose reason separates low
 * memory, out of memory and other errors.
 */
package net.zalsatia.tiffviewer.graphics;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import net.zalsatia.tiffviewer.R;

public class BitmapBatchAllocator implements IBitmapBatchAllocator {
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    @Override
    @NonNull
    public Bitmap createNextBitmap(@NonNull Context context, int width, int height, @NonNull Bitmap.Config config) throws BitmapAllocationException {
        try {
            // Refuses to start when the system already reports low memory, raising LOW_MEMORY
            // before any pixels are allocated.
            ensureMemoryIsInGoodCondition(context);

            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap == null) {
                throw new BitmapAllocationException(context.getString(R.string.error_could_not_create_bitmap), BitmapAllocationExceptionReason.UNKNOWN);
            } else {
                // The bitmap is recorded before the second check, so if that check throws
                // LOW_MEMORY the bitmap stays in the list and recycleBitmaps still frees it.
                bitmaps.add(bitmap);
            }

            ensureMemoryIsInGoodCondition(context);

            return bitmap;
        } catch(Throwable e) {
            if (e instanceof BitmapAllocationException) {
                throw e;
            }

            if (e instanceof OutOfMemoryError) {
                throw new BitmapAllocationException(context.getString(R.string.error_bitmap_alloc_out_of_memory), BitmapAllocationExceptionReason.OUT_OF_MEMORY);
            } else {
                throw new BitmapAllocationException(String.format(context.getString(R.string.error_bitmap_alloc_other_format), e.getMessage()), BitmapAllocationExceptionReason.OTHER, e);
            }
        }
    }

    @Override
    public void recycleBitmaps() {
        for(Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }

        bitmaps.clear();

        System.gc();
    }

    @Override
    public Bitmap[] getBitmaps() {
        return bitmaps.toArray(new Bitmap[bitmaps.size()]);
    }

    private void ensureMemoryIsInGoodCondition(@NonNull Context context) throws BitmapAllocationException {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }

        // Without an ActivityManager the info keeps its defaults, so no low-memory error is
        // raised.
        if (memoryInfo.lowMemory) {
            throw new BitmapAllocationException(context.getString(R.string.error_bitmap_alloc_out_of_memory), BitmapAllocationExceptionReason.LOW_MEMORY);
        }
    }
}
