package net.zalsatia.libtiffjni;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

/**
 * Contains native methods for work with TIFF image files.
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public class LibTiff {
  /**
   * Tag 'SUBFILETYPE'.
   */

  public static final int TIFFTAG_SUBFILETYPE = 254;

  /**
   * Tag 'IMAGEWIDTH'.
   */

  public static final int TIFFTAG_IMAGEWIDTH = 256;

  /**
   * Tag 'IMAGELENGTH'.
   */

  public static final int TIFFTAG_IMAGELENGTH = 257;

  /**
   * Tag 'BITSPERSAMPLE'.
   */

  public static final int TIFFTAG_BITSPERSAMPLE = 258;

  /**
   * Tag 'COMPRESSION'.
   */

  public static final int TIFFTAG_COMPRESSION = 259;

  /**
   * Tag 'XRESOLUTION'.
   */

  public static final int TIFFTAG_XRESOLUTION = 282;

  /**
   * Tag 'YRESOLUTION'.
   */

  public static final int TIFFTAG_YRESOLUTION = 283;

  /**
   * Tag 'SAMPLESPERPIXEL'.
   */

  public static final int TIFFTAG_SAMPLESPERPIXEL = 277;

  static {
    // tiff is loaded before tiff-jni. The error handler is installed only after both are loaded,
    // so that its native method can be bound.
    System.loadLibrary("tiff");
    System.loadLibrary("tiff-jni");
    nativeTiffSetErrorHandler();
  }

  private LibTiff() {
  }

  // region LibTIFF open, close, copy

  /**
   * Opens a TIFF file with the given {@link OpenMode} options.
   */

  public static Tiff open(Context context, String filename, int options) throws TiffException {
    if (context == null) throw new NullPointerException("Argument 'context' must not be null.");
    if (filename == null) throw new NullPointerException("Argument 'filename' must not be null.");

    // Missing files and files without a TIFF byte-order mark are rejected here with localized
    // messages, before libtiff sees them.
    File file = new File(filename);
    if (!file.exists())
      throw new TiffException(String.format(context.getString(R.string.error_file_not_found), file.getName()));
    if (!isTiffFile(context, file))
      throw new TiffException(String.format(context.getString(R.string.error_invalid_tiff_file), file.getName()));
    // A zero handle means the open failed. The last libtiff error message and module become the
    // exception's cause.
    long tif = nativeTiffOpen(filename, OpenMode.toTiffOpenMode(options));
    if (0 == tif) {
      LibTiffException error = getLibTiffException();
      throw new TiffException(error.getMessage(), error);
    }
    return Tiff.create(tif);
  }

  /**
   * Closes a previously opened TIFF.
   *
   * @param tif The TIFF.
   */

  public static void close(Tiff tif) {
    // A null argument is ignored. The Tiff keeps its pointer after closing, so it must not be
    // passed to any other method afterwards.
    if (tif != null) nativeTiffClose(tif.getPointer());
  }

  /**
   * Makes the next directory the current.
   *
   * @param tif The TIFF.
   * @return Returns 'true' if next directory is opened, 'false' if no more
   * directories exists.
   */

  public static boolean readDirectory(Tiff tif) {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return nativeTiffReadDirectory(tif.getPointer()) != 0;
  }

  public static boolean setDirectory(Tiff tif, long directoryIndex) {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return nativeTiffSetDirectory(tif.getPointer(), directoryIndex) != 0;
  }

  public static TiffDirectoryInfo getCurrentDirectoryInfo(Tiff tif) throws TiffException {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return getDirectoryInfo(tif.getPointer());
  }

  public static void readBitmapSlices(Tiff tif, Bitmap[] slices, int width, int height, int firstSliceIndex, int sliceCount) throws TiffException {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    // width and height are the slice size, the same values passed to getBitmapSliceCount. Up to
    // sliceCount bitmaps are filled, starting at firstSliceIndex.
    nativeTiffReadRGB565BitmapSlices(tif.getPointer(), slices, width, height, firstSliceIndex, sliceCount);
  }

  public static int getBitmapSliceCount(Tiff tif, int width, int height) throws TiffException {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    TiffDirectoryInfo info = getDirectoryInfo(tif.getPointer());
    // This is a ceiling division per axis: a 1000 x 700 image in 512 x 512 slices gives 2 * 2 = 4.
    // A zero slice width or height throws ArithmeticException. An image width or height of 0 still
    // counts as one slice, since -1 / n is 0 in Java.
    return ((info.getWidth() - 1) / width + 1) * ((info.getHeight() - 1) / height + 1);
  }

  /**
   * Get information about the tif image.
   *
   * @param tif The tif.
   * @return Returns the directory info structure.
   * @throws TiffException Throws exception when the image size is unknown.
   */

  public static TiffDirectoryInfo getDirectoryInfo(@NonNull Tiff tif) throws TiffException {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return getDirectoryInfo(tif.getPointer());
  }

  // endregion

  // region LibTIFF Directory Tree R/W methods

  public static void copy(Tiff source, Tiff destination) throws TiffException {
    if (source == null) throw new NullPointerException("Argument 'source' must not be null.");
    if (destination == null) throw new NullPointerException("Argument 'destination' must be not null.");
    // libtiff reports a failed copy as 0.
    if (nativeTiffCopy(source.getPointer(), destination.getPointer()) == 0)
      throw new TiffException("Could not copy TIFF directory.");
  }

  public static void split(String sourceFilename, String destinationPath) throws TiffException {
    long tiff = 0;
    try {
      // A zero handle means the open failed, as in open: the source is missing or not a TIFF.
      tiff = nativeTiffOpen(sourceFilename, "r");
      if (0 == tiff) {
        LibTiffException error = getLibTiffException();
        throw new TiffException(error.getMessage(), error);
      }
      // Pages are numbered from 1 and zero-padded to eight digits, so page 12 is written as
      // 00000012.tif in destinationPath.
      int page = 1;
      // The do-while copies the current directory before advancing, so a single-page file still
      // yields one output file.
      do {
        String name = String.format(Locale.getDefault(), "%08d.tif", page);
        String filename = new File(destinationPath, name).getAbsolutePath();
        // Each output file keeps the byte order of the source file.
        String modeString = nativeTiffIsBigEndian(tiff) ? "wb" : "wl";
        long pageTiff = 0;
        try {
          pageTiff = nativeTiffOpen(filename, modeString);
          // The output cannot be created, for example when destinationPath is missing.
          if (0 == pageTiff) {
            LibTiffException error = getLibTiffException();
            throw new TiffException(error.getMessage(), error);
          }
          // libtiff reports a failed copy as 0, as in copy.
          if (nativeTiffCopy(tiff, pageTiff) == 0)
            throw new TiffException("Could not copy TIFF directory.");
          page++;
        } finally {
          // Each output is closed before the next directory is read, so only one output is open at
          // a time.
          nativeTiffClose(pageTiff);
        }
      } while (nativeTiffReadDirectory(tiff) != 0);
    } finally {
      // The source is closed even when a page copy throws.
      nativeTiffClose(tiff);
    }
  }

  public static long getDirectoryCount(Tiff tif) {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return nativeTiffDirectoryCount(tif.getPointer());
  }

  // endregion

  // region LibTIFF other methods

  public static boolean isBigEndian(Tiff tif) {
    if (tif == null) throw new NullPointerException("Argument 'tif' must not be null.");
    return nativeTiffIsBigEndian(tif.getPointer());
  }

  public static boolean isTiffFile(@NonNull Context context, File file) throws TiffException {
    if (context == null) throw new NullPointerException("Argument 'context' must not be null.");

    try {
      // A null file, or one shorter than two bytes, cannot hold the byte-order mark and is not
      // treated as a TIFF.
      if (file == null || file.length() < 2) return false;

      byte[] buffer = new byte[2];
      try (FileInputStream fis = new FileInputStream(file.getPath())) {
        int read = fis.read(buffer, 0, buffer.length);
        if (2 != read) return false;

        // Only the byte-order mark is checked: "II" marks little-endian and "MM" marks big-endian.
        // The version number that follows is not read, so any file starting with these bytes
        // passes.
        if (('I' == buffer[0] && 'I' == buffer[1])
            || ('M' == buffer[0] && 'M' == buffer[1])) {
          return true;
        }
      }
      return false;
    } catch (Exception ex) {
      // Any I/O failure is rethrown with only its message; the original exception is not kept as
      // the cause.
      throw new TiffException(ex.getMessage());
    }
  }

  /**
   * Checks, if the compression codec (specified by a {@link TiffCompression}
   * constant) is configured in the internal libtiff library.
   *
   * @param codec The compression scheme number.
   * @return Returns 'true', if the codec is supported by LibTIFF,
   * otherwise returns 'false'.
   */

  public static boolean isCodecSupported(int codec) {
    return nativeTiffIsCodecConfigured(codec) != 0;
  }

  /**
   * Get version of the libtiff library.
   *
   * @return The version string.
   */

  public static String getLibTiffVersion() {
    return nativeTiffGetVersion();
  }

  /**
   * Get ABI name of the libtiff library.
   *
   * @return The Application Binary Interface name.
   */

  public static String getLibTiffAbi() {
    return nativeGetLibTiffAbi();
  }

  // endregion

  // region Private methods

  /**
   * Gets the directory info.
   */

  private static TiffDirectoryInfo getDirectoryInfo(long tif) throws TiffException {
    // The value comes back as a long so that a full unsigned 32-bit value fits. A negative result
    // is taken as a missing tag.
    long width = nativeTiffGetUint32Field(tif, TIFFTAG_IMAGEWIDTH);
    if (width < 0) throw new TiffException("Unknown TIFF image width.");

    long height = nativeTiffGetUint32Field(tif, TIFFTAG_IMAGELENGTH);
    if (height < 0) throw new TiffException("Unknown TIFF image height.");

    // Unsigned 16-bit values fit in an int without sign loss.
    int bitsPerSample = nativeTiffGetUint16Field(tif, TIFFTAG_BITSPERSAMPLE);
    int samplesPerPixel = nativeTiffGetUint16Field(tif, TIFFTAG_SAMPLESPERPIXEL);
    int compression = nativeTiffGetUint16Field(tif, TIFFTAG_COMPRESSION);

    // A missing resolution becomes 0.
    float xResolution = nativeTiffGetFloatField(tif, TIFFTAG_XRESOLUTION, 0f);
    float yResolution = nativeTiffGetFloatField(tif, TIFFTAG_YRESOLUTION, 0f);

    return new TiffDirectoryInfo((int) width, (int) height, bitsPerSample, samplesPerPixel,
        compression, xResolution, yResolution);
  }

  private static LibTiffException getLibTiffException() {
    // This is meaningful only right after a native call has failed, as in open.
    String message = nativeTiffGetLastErrorMessage();
    String module = nativeTiffGetLastErrorModule();
    return new LibTiffException(message, module);
  }

  // endregion

  // region Native methods

  private static native void nativeTiffSetErrorHandler();

  private static native String nativeTiffGetLastErrorMessage();

  private static native String nativeTiffGetLastErrorModule();

  private static native long nativeTiffOpen(String filename, String mode);

  private static native void nativeTiffClose(long tif);

  private static native int nativeTiffIsCodecConfigured(int codec);

  private static native String nativeTiffGetVersion();

  private static native long nativeTiffDirectoryCount(long tif);

  private static native boolean nativeTiffIsBigEndian(long tif);

  private static native int nativeTiffReadDirectory(long tif);

  private static native int nativeTiffSetDirectory(long tif, long dirIndex);

  private static native int nativeTiffCopy(long tif1, long tif2);

  private static native int nativeTiffGetUint16Field(long tif, long tag);

  private static native long nativeTiffGetUint32Field(long tif, long tag);

  private static native float nativeTiffGetFloatField(long tif, long tag, float defaultValue);

  private static native String nativeGetLibTiffAbi();

  private static native int nativeTiffReadRGBAPixels(long tif, long x, long y, Object pixels);

  private static native int nativeTiffReadRGB565BitmapSlices(long tif, Bitmap[] bitmaps, int sliceWidth, int sliceHeight, int firstSliceIndex, int sliceCount);

  private static native int nativeTiffReadRGBAImage(long tif, Bitmap bitmap);

  private static native boolean nativeTestMemoryAlloc(long n);

  // endregion
}
