/*
 * Keeps at most one TIFF page decoded into a sliced drawable, along with its path, page index,
 * page count and directory info. Opening clears the previous state first, then opens the file
 * natively, selects the page, reads the metadata and builds the drawable through the injected
 * factory. The native handle is closed again in finally, so it does not outlive the call. reopen
 * and changePage reuse the stored path, and a TiffException thrown by open is also kept for
 * getException.
 */
package net.zalsatia.tiffviewer.tiff;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import net.zalsatia.libtiffjni.LibTiff;
import net.zalsatia.libtiffjni.OpenMode;
import net.zalsatia.libtiffjni.Tiff;
import net.zalsatia.libtiffjni.TiffDirectoryInfo;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.graphics.SlicedBitmapDrawable;
import net.zalsatia.tiffviewer.graphics.SlicedTiffDrawableFactory;

public class TiffFileManager implements ITiffFileManager {

    private Context context;
    private SlicedTiffDrawableFactory slicedTiffDrawableFactory;
    private int bitmapSliceMaxWidth;
    private int bitmapSliceMaxHeight;
    private String filePath;
    private TiffException exception;
    private SlicedBitmapDrawable bitmapDrawable;
    private TiffDirectoryInfo tiffDirectoryInfo;
    /**
     * -1 means no page is loaded, and close resets the index to it.
     */
    private int pageIndex = -1;
    private int pageCount;

    /**
     * The maximum slice size is checked once here and passed to the drawable factory on each open.
     */
    public TiffFileManager(Context context,
                           SlicedTiffDrawableFactory slicedTiffDrawableFactory,
                           int bitmapSliceMaxWidth,
                           int bitmapSliceMaxHeight) {

        if(context == null)
            throw new NullPointerException("Argument 'context' must not be null.");

        if(slicedTiffDrawableFactory == null)
            throw new NullPointerException("Argument 'slicedTiffDrawableFactory' must not be null.");

        if(bitmapSliceMaxWidth <= 0)
            throw new IllegalArgumentException("Argument 'bitmapSliceMaxWidth' must be a positive number.");

        if(bitmapSliceMaxHeight <= 0)
            throw new IllegalArgumentException("Argument 'bitmapSliceMaxHeight' must be a positive number.");

        this.context = context;
        this.slicedTiffDrawableFactory = slicedTiffDrawableFactory;
        this.bitmapSliceMaxWidth = bitmapSliceMaxWidth;
        this.bitmapSliceMaxHeight = bitmapSliceMaxHeight;
    }

    @Override
    public void open(final String filePath, int pageIndex) throws TiffException {

        // This check runs before close, so a null path throws and leaves the current page
        // untouched.
        if(filePath == null)
            throw new NullPointerException(context.getString(R.string.error_invalid_file_path));

        Tiff tiff = null;
        try {
            // The old drawable is recycled before the new file is decoded, so two pages are not
            // held at once; close also clears any earlier exception.
            close();

            File tiffFile = new File(filePath);
            if(!tiffFile.exists())
                throw new TiffException(String.format(context.getString(R.string.error_file_not_found), filePath));

            // Requests garbage collection before the native open and bitmap allocation; the JVM
            // may ignore the request.
            System.gc();

            tiff = LibTiff.open(context, filePath, OpenMode.READ);
            // The page is selected before the directory count is read, so an out-of-range index
            // fails here.
            setTiffDirectory(tiff, pageIndex);
            pageCount = (int) LibTiff.getDirectoryCount(tiff);

            // Path and index are stored before the drawable is built. If building it throws,
            // isOpen stays true while isBitmapLoaded is false, and changePage accepts that state
            // for a retry.
            this.filePath = filePath;
            this.pageIndex = pageIndex;

            tiffDirectoryInfo = LibTiff.getCurrentDirectoryInfo(tiff);
            bitmapDrawable = createBitmapDrawable(tiff);

        } catch (TiffException e) {
            exception = e;
            throw e;
        } finally {
            // Runs on every exit path, and tiff is still null when the failure came before
            // LibTiff.open returned.
            LibTiff.close(tiff);
        }
    }

    @Override
    public boolean reopen() throws TiffException {
        // Returns false and does nothing when no file path is stored; otherwise it decodes the
        // same page again.
        if(isOpen()) {
            open(filePath, pageIndex);
            return true;
        }
        return false;
    }

    @Override
    public boolean changePage(int newPageIndex) throws TiffException {
        // Loads only when a file is open, the index lies in 0..pageCount-1, and either the page
        // differs or the current page has no bitmap. With 3 pages, changePage(3) returns false.
        if(isOpen() && (!isBitmapLoaded() || pageIndex != newPageIndex) &&
                newPageIndex >= 0 && newPageIndex < pageCount) {
            open(filePath, newPageIndex);
            return true;
        }
        return false;
    }

    @Override
    public void close() {

        // The drawable is recycled and dropped first, so isBitmapLoaded turns false before the
        // rest of the state is reset.
        if(bitmapDrawable != null) {
            bitmapDrawable.recycle();
            bitmapDrawable = null;
        }

        System.gc();

        // Resets every per-file field to the values a new instance holds, while context, factory
        // and slice sizes stay.
        filePath = null;
        tiffDirectoryInfo = null;
        pageIndex = -1;
        pageCount = 0;
        exception = null;
    }

    @Override
    public boolean isOpen() {
        return filePath != null;
    }

    @Override
    public boolean isBitmapLoaded() {
        return bitmapDrawable != null;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public TiffDirectoryInfo getTiffDirectoryInfo() {
        return tiffDirectoryInfo;
    }

    @Override
    public SlicedBitmapDrawable getBitmapDrawable() {
        return bitmapDrawable;
    }

    @Override
    public TiffException getException() {
        return exception;
    }

    @Override
    public void setBilinearFiltering(boolean bilinearFiltering) {
        // The setting is stored in the factory so later drawables pick it up. It is also applied
        // to the current drawable, which is then redrawn.
        slicedTiffDrawableFactory.setBilinearFiltering(bilinearFiltering);

        if(bitmapDrawable != null) {
            bitmapDrawable.setBitmapFilter(bilinearFiltering);
            bitmapDrawable.invalidateSelf();
        }
    }

    @Override
    public boolean getBilinearFiltering() {
        return slicedTiffDrawableFactory.getBilinearFiltering();
    }

    /**
     * A false return from LibTiff.setDirectory becomes a TiffException whose message shows a
     * 1-based page number, so index 0 appears as page 1.
     */
    protected void setTiffDirectory(Tiff tiff, int pageIndex) throws TiffException {
        if (!LibTiff.setDirectory(tiff, pageIndex)) {
            String messageFormat = context.getString(R.string.error_could_not_set_tiff_directory);
            String message = String.format(Locale.getDefault(), messageFormat, pageIndex+1);
            throw new TiffException(message);
        }
    }

    /**
     * Builds the drawable from the page already selected on tiff, using the configured maximum
     * slice size.
     */
    protected SlicedBitmapDrawable createBitmapDrawable(Tiff tiff) throws TiffException {
        return slicedTiffDrawableFactory.create(context, tiff, bitmapSliceMaxWidth, bitmapSliceMaxHeight);
    }
}
