package net.zalsatia.libtiffjni;

/**
 * Flags to set LibTIFF open mode.
 */
public final class OpenMode {
  /**
   * Read access is required.
   */

  public static final int READ = 1;


  /**
   * Write access is required.
   */

  public static final int WRITE = 2;

  /**
   * Will append to an existing file.
   */

  public static final int APPEND = 4;

  /**
   * Always write in little-endian byte order.
   */

  public static final int LITTLE_ENDIAN = 16;

  /**
   * Always write in big-endian byte order.
   */

  public static final int BIG_ENDIAN = 32;

  private OpenMode() {
  }

  /**
   * Each set flag adds one libtiff mode letter, in a fixed order. For example, READ | BIG_ENDIAN
   * (33) gives "rb". 0 gives an empty string, and unknown bits are ignored.
   */
  public static String toTiffOpenMode(int options) {
    StringBuilder modeStringBuilder = new StringBuilder();
    if ((options & READ) != 0) modeStringBuilder.append('r');
    if ((options & WRITE) != 0) modeStringBuilder.append('w');
    if ((options & APPEND) != 0) modeStringBuilder.append('a');
    if ((options & LITTLE_ENDIAN) != 0) modeStringBuilder.append('l');
    if ((options & BIG_ENDIAN) != 0) modeStringBuilder.append('b');
    return modeStringBuilder.toString();
  }
}
