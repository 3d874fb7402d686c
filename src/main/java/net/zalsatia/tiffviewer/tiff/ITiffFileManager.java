/*
 * Contract for holding one decoded TIFF page at a time. Callers open a file at a page index, may
 * reopen it or switch pages, query its path, page count, directory info, drawable or last error,
 * and close it to release the page.
 */
package net.zalsatia.tiffviewer.tiff;

import net.zalsatia.libtiffjni.TiffDirectoryInfo;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.graphics.SlicedBitmapDrawable;

public interface ITiffFileManager {

    void open(String filePath, int pageIndex) throws TiffException;

    boolean reopen() throws TiffException;

    boolean changePage(int pageIndex) throws TiffException;

    void close();

    boolean isOpen();

    boolean isBitmapLoaded();

    String getFilePath();

    int getPageIndex();

    int getPageCount();

    TiffDirectoryInfo getTiffDirectoryInfo();

    SlicedBitmapDrawable getBitmapDrawable();

    TiffException getException();

    void setBilinearFiltering(boolean bilinearFiltering);

    boolean getBilinearFiltering();
}
