package net.zalsatia.tiffviewer.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One bitmap of a sliced page and the rect it covers in the whole image.
 */
public class BitmapSlice {
    private final Bitmap bitmap;
    private final Rect rect;

    public BitmapSlice(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getRect() {
        return rect;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
