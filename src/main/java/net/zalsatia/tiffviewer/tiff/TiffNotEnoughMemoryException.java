package net.zalsatia.tiffviewer.tiff;

import net.zalsatia.libtiffjni.TiffDirectoryInfo;
import net.zalsatia.libtiffjni.TiffException;

/*
 * Thrown when the bitmaps for a TIFF page cannot be allocated.
 * Carries the required and allocated sizes, the directory info and the reason
 * so that a detailed error message can be shown to the user.
 */
public class TiffNotEnoughMemoryException extends TiffException {

    /**
     * Both sizes are in bytes. TiffBitmapSliceFactory passes the whole page size at the config's
     * bytes per pixel as requiredSize, and the sum of the bitmaps allocated before the failure as
     * the allocated size.
     */
    private final long requiredSize;
    private final long successfullyAllocatedMemorySize;
    /**
     * Holds the allocation failure's reason as text.
     */
    private final String reason;
    private final TiffDirectoryInfo tiffDirectoryInfo;

    public TiffNotEnoughMemoryException(
            String detailMessage,
            long requiredSize,
            long successfullyAllocatedMemorySize,
            TiffDirectoryInfo tiffDirectoryInfo,
            String reason,
            Throwable throwable) {
        super(detailMessage, throwable);
        this.requiredSize = requiredSize;
        this.successfullyAllocatedMemorySize = successfullyAllocatedMemorySize;
        this.tiffDirectoryInfo = tiffDirectoryInfo;
        this.reason = reason;
    }

    /**
     * Same as above, but with no cause attached.
     */
    public TiffNotEnoughMemoryException(
            String detailMessage,
            long requiredSize,
            long successfullyAllocatedMemorySize,
            TiffDirectoryInfo tiffDirectoryInfo,
            String reason) {
        super(detailMessage);
        this.requiredSize = requiredSize;
        this.successfullyAllocatedMemorySize = successfullyAllocatedMemorySize;
        this.tiffDirectoryInfo = tiffDirectoryInfo;
        this.reason = reason;
    }

    public long getRequiredSize() {
        return requiredSize;
    }

    public long getSuccessfullyAllocatedMemorySize() {
        return successfullyAllocatedMemorySize;
    }

    public TiffDirectoryInfo getTiffDirectoryInfo() {
        return tiffDirectoryInfo;
    }

    public String getReason() {
        return reason;
    }
}
