/*
 * Totals the byte counts of an array of bitmaps, counting a null array or null entries as zero
 * bytes.
 */
package net.zalsatia.tiffviewer.graphics;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static long sumByteCount(Bitmap[] bitmaps) {
        long total = 0;
        if (bitmaps != null) {
            for(Bitmap bitmap : bitmaps) {
                total += bitmap != null ? bitmap.getByteCount() : 0;
            }
        }

        return total;
    }
}
