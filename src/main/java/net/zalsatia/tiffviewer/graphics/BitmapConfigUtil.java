/*
 * Computes the raw pixel-buffer size of a bitmap from its dimensions and config. Only RGB_565 (2
 * bytes) and ARGB_8888 (4 bytes) are supported.
 */
package net.zalsatia.tiffviewer.graphics;

import android.graphics.Bitmap;

public class BitmapConfigUtil {
    private BitmapConfigUtil() {
    }

    public static long getMemorySize(int width, int height, Bitmap.Config config) {
        // The long cast comes before the multiplications, so 40000 x 40000 x 4 gives 6400000000
        // instead of overflowing int.
        return (long) width * height * getBytesPerPixel(config);
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        switch (config) {
            case RGB_565:
                return 2;
            case ARGB_8888:
                return 4;
            default:
                throw new IllegalArgumentException("Not supported 'config' argument value.");
        }
    }
}
