/*
 * Draws an image split into several bitmap slices as one drawable of fixed width and height,
 * painting each slice into its own target rectangle. One shared Paint holds the filtering,
 * antialias, alpha and colour filter settings for every slice. After recycle the slice array is
 * dropped, so later draws paint nothing and getByteCount returns 0.
 */
package net.zalsatia.tiffviewer.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

public class SlicedBitmapDrawable extends Drawable implements IBitmapDrawable {
    private BitmapSlice[] bitmapSlices;

    protected Paint paint;
    private int width;
    private int height;

    /**
     * Width and height are taken as given and become the intrinsic and minimum size; they are not
     * derived from the slices.
     */
    public SlicedBitmapDrawable(BitmapSlice[] bitmapSlices, int width, int height, boolean bilinearFiltering, boolean antialias) {
        if (bitmapSlices == null) {
            throw new NullPointerException("Argument 'bitmapSlices' must be not null.");
        }

        this.bitmapSlices = bitmapSlices;

        this.paint = new Paint();
        this.paint.setDither(false);
        this.paint.setFilterBitmap(bilinearFiltering);
        this.paint.setAntiAlias(antialias);
        this.width = width;
        this.height = height;
    }

    /**
     * No single bitmap backs this drawable, so none is returned.
     */
    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmapSlices != null) {
            for (BitmapSlice slice : bitmapSlices) {
                // The source rectangle covers the whole slice bitmap, so a bitmap whose size
                // differs from its target rect is scaled to fit, which is where bilinear filtering
                // matters.
                Rect src = new Rect(0, 0, slice.getBitmap().getWidth(), slice.getBitmap().getHeight());
                canvas.drawBitmap(slice.getBitmap(), src, slice.getRect(), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the alpha or slice contents.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    /**
     * The change applies from the next draw; nothing here requests a redraw.
     */
    public void setBitmapFilter(boolean filter) {
        paint.setFilterBitmap(filter);
    }

    public void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
    }

    public long getByteCount() {
        long result = 0L;
        if (bitmapSlices != null) {
            for (BitmapSlice slice : bitmapSlices) {
                result += slice == null || slice.getBitmap() == null ? 0 : slice.getBitmap().getByteCount();
            }
        }

        return result;
    }

    public void recycle() {
        if (bitmapSlices != null) {
            for (BitmapSlice slice: bitmapSlices) {
                slice.recycle();
            }

            // Dropping the array makes a second recycle do nothing.
            bitmapSlices = null;
        }
    }
}
