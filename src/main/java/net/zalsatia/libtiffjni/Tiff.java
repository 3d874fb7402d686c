/*
 * Wraps a nonzero native LibTIFF handle that LibTiff passes to its native calls; create gives null
 * for zero.
 */
package net.zalsatia.libtiffjni;

/**
 * Opened TIFF object.
 */
public class Tiff {
  public static Tiff create(long nativePointer) {
    return nativePointer != 0 ? new Tiff(nativePointer) : null;
  }

  private final long ptr;

  private Tiff(long nativePointer) {
    ptr = nativePointer;
  }

  public long getPointer() {
    return ptr;
  }
}
