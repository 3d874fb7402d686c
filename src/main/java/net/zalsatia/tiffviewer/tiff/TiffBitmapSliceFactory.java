/*
 * Decodes the selected TIFF page into a grid of RGB_565 bitmap tiles. It reads the page size,
 * splits the page into tiles no larger than the requested maximum, and allocates one bitmap per
 * tile in row-major order through a batch allocator. Each tile's rectangle is scaled when the X
 * and Y resolutions differ. A single native read then fills the whole batch. If allocation or
 * decoding fails, every bitmap allocated so far is recycled before the exception propagates.
 */
package net.zalsatia.tiffviewer.tiff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import net.zalsatia.libtiffjni.LibTiff;
import net.zalsatia.libtiffjni.Tiff;
import net.zalsatia.libtiffjni.TiffDirectoryInfo;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.graphics.BitmapAllocationException;
import net.zalsatia.tiffviewer.graphics.BitmapBatchAllocator;
import net.zalsatia.tiffviewer.graphics.BitmapConfigUtil;
import net.zalsatia.tiffviewer.graphics.BitmapSlice;
import net.zalsatia.tiffviewer.graphics.BitmapUtil;
import net.zalsatia.tiffviewer.graphics.IBitmapBatchAllocator;

public class TiffBitmapSliceFactory implements ITiffBitmapSliceFactory {

    @Override
    public BitmapSlice[] createBitmapSlices(
            @NonNull Context context,
            @NonNull Tiff tiff,
            int bitmapSliceMaxWidth,
            int bitmapSliceMaxHeight, Bitmap.Config config)
            throws TiffException {

        if(Bitmap.Config.RGB_565 != config)
            throw new IllegalArgumentException(String.format("Not supported bitmap config: %s", config.toString()));

        TiffDirectoryInfo tiffDirectoryInfo = LibTiff.getDirectoryInfo(tiff);

        int bitmapSliceWidth = bitmapSliceMaxWidth;
        int bitmapSliceHeight = bitmapSliceMaxHeight;
        // Ceiling division: a page 1000 px wide with 512 px tiles gives 999/512+1 = 2 columns, and
        // the second column is 488 px wide.
        int bitmapColumns = (tiffDirectoryInfo.getWidth()-1)/bitmapSliceWidth+1;
        int bitmapRows = (tiffDirectoryInfo.getHeight()-1)/bitmapSliceHeight+1;

        IBitmapBatchAllocator bitmapBatchAllocator = new BitmapBatchAllocator();
        BitmapSlice[] bitmapSlices = new BitmapSlice[bitmapRows*bitmapColumns];

        // Both factors stay 1 unless both resolutions are positive. Otherwise the axis with the
        // higher resolution takes the ratio as its factor, so 200 by 100 gives a width factor of 2
        // and a height factor of 1.
        float tiffImageWidthInSquarePixel = 1;
        float tiffImageHeightInSquarePixel = 1;
        if(tiffDirectoryInfo.getXResolution() > 0 && tiffDirectoryInfo.getYResolution() > 0) {
            if(tiffDirectoryInfo.getXResolution() > tiffDirectoryInfo.getYResolution())
                tiffImageWidthInSquarePixel = tiffDirectoryInfo.getXResolution()/tiffDirectoryInfo.getYResolution();

            if(tiffDirectoryInfo.getYResolution() > tiffDirectoryInfo.getXResolution())
                tiffImageHeightInSquarePixel = tiffDirectoryInfo.getYResolution()/tiffDirectoryInfo.getXResolution();
        }

        int sliceIndex = 0;
        try {
            for(int bitmapRow = 0; bitmapRow < bitmapRows; bitmapRow++) {
                int bitmapY = bitmapRow*bitmapSliceHeight;
                for(int bitmapColumn = 0; bitmapColumn < bitmapColumns; bitmapColumn++) {
                    int bitmapX = bitmapColumn*bitmapSliceWidth;
                    // Inner tiles use the full maximum size, and the last column or row takes
                    // whatever width or height remains.
                    int width = tiffDirectoryInfo.getWidth()-bitmapX > bitmapSliceWidth ?
                            bitmapSliceWidth : tiffDirectoryInfo.getWidth()-bitmapX;

                    int height = tiffDirectoryInfo.getHeight()-bitmapY > bitmapSliceHeight ?
                            bitmapSliceHeight : tiffDirectoryInfo.getHeight()-bitmapY;

                    // The allocator's list is handed to readBitmapSlices, which fills the slices
                    // row by row, so bitmaps must keep being created row by row.
                    Bitmap bitmap = bitmapBatchAllocator.createNextBitmap(context, width, height, config);
                    // Fills the tile with color 0 before the native read writes into it.
                    bitmap.eraseColor(0);


                    // The rectangle is the tile's pixel bounds multiplied by the factors and
                    // rounded. With a width factor of 2, a tile covering x from 512 to 1000 maps
                    // to 1024 to 2000.
                    Rect bitmapSliceRect = new Rect(
                            Math.round(bitmapX*tiffImageWidthInSquarePixel),
                            Math.round(bitmapY*tiffImageHeightInSquarePixel),
                            Math.round((bitmapX+width)*tiffImageWidthInSquarePixel),
                            Math.round((bitmapY+height)*tiffImageHeightInSquarePixel)
                    );

                    // Slices are stored row-major, so slice i belongs to the i-th bitmap in the
                    // allocator's list.
                    bitmapSlices[sliceIndex] = new BitmapSlice(bitmap, bitmapSliceRect);
                    sliceIndex++;
                }
            }

            // One call fills every tile from the allocator's bitmap list. It passes the maximum
            // tile size and a range that starts at slice 0 and spans columns*rows slices.
            LibTiff.readBitmapSlices(
                    tiff,
                    bitmapBatchAllocator.getBitmaps(),
                    bitmapSliceWidth,
                    bitmapSliceHeight,
                    0,
                    bitmapColumns*bitmapRows);

            return bitmapSlices;

        } catch (BitmapAllocationException e) {
            // The bytes already held are summed before recycling so the exception can report how
            // much fit. The required size widens to long before multiplying, so a 40000 by 30000
            // page at 2 bytes per pixel gives 2,400,000,000 without overflowing int.
            long successfullyAllocatedBytes = BitmapUtil.sumByteCount(bitmapBatchAllocator.getBitmaps());
            bitmapBatchAllocator.recycleBitmaps();
            long requestedSize = (long) tiffDirectoryInfo.getWidth()*tiffDirectoryInfo.getHeight()*BitmapConfigUtil.getBytesPerPixel(config);
            throw new TiffNotEnoughMemoryException(
                    e.getMessage(),
                    requestedSize,
                    successfullyAllocatedBytes,
                    tiffDirectoryInfo,
                    e.getReason().toString(),
                    e);
        } catch (TiffException e) {
            // A page that cannot be decoded frees its slices too.
            bitmapBatchAllocator.recycleBitmaps();
            throw e;
        }
    }
}
