package net.zalsatia.tiffviewer.graphics;

/**
 * Why a bitmap could not be allocated.
 */
public enum BitmapAllocationExceptionReason {
    UNKNOWN,
    LOW_MEMORY,
    OUT_OF_MEMORY,
    OTHER
}
