/*
 * Maps a TIFF compression code to the display name that TiffDirectoryInfo.toString prints in
 * parentheses. It is a single switch with no state; an unlisted code falls through to the null
 * return.
 */
package net.zalsatia.libtiffjni;

public class TiffCompressionFormatter {
  private TiffCompressionFormatter() {
  }

  /**
   * Codes not listed here give null, among them T85, T43, LZMA, ZSTD, WEBP and LERC from
   * TiffCompression. TiffDirectoryInfo.toString then prints "(null)". CCITTFAX3 and CCITTFAX4 are
   * shown under their T.4 and T.6 names.
   */
  public static String format(int compression) {
    switch (compression) {
      case TiffCompression.NONE:
        return "Uncompressed";
      case TiffCompression.CCITTRLE:
        return "CCITT modified Huffman RLE";
      // CCITT_T4 and CCITTFAX3 are both 3, and Java rejects duplicate case labels, so this one
      // case covers both names.
      case TiffCompression.CCITT_T4:
        return "CCITT T.4";
      // Likewise CCITT_T6 and CCITTFAX4 share the value 4 and are matched here.
      case TiffCompression.CCITT_T6:
        return "CCITT T.6";
      case TiffCompression.LZW:
        return "LZW";
      case TiffCompression.OJPEG:
        return "Old-JPEG";
      case TiffCompression.JPEG:
        return "JPEG";
      case TiffCompression.ADOBE_DEFLATE:
        return "Adobe Deflate";
      // DEFLATE (32946) and ADOBE_DEFLATE (8) are separate codes, so each needs its own case.
      case TiffCompression.DEFLATE:
        return "Deflate";
      case TiffCompression.PACKBITS:
        return "Packbits";
      case TiffCompression.NEXT:
        return "NeXT 2-bit RLE";
      case TiffCompression.CCITTRLEW:
        return "CCITT modified Huffman RLE w/ word alignment";
      case TiffCompression.JBIG:
        return "JBIG";
      case TiffCompression.SGILOG:
        return "SGI Log Luminance RLE";
      case TiffCompression.SGILOG24:
        return "SGI Log 24-bit packed";
      case TiffCompression.JP2000:
        return "Leadtools JPEG2000";

      case TiffCompression.THUNDERSCAN:
        return "ThunderScan RLE";

      case TiffCompression.IT8CTPAD:
        return "IT8 CT w/padding";
      case TiffCompression.IT8LW:
        return "IT8 Linework RLE";
      case TiffCompression.IT8MP:
        return "IT8 Monochrome picture";
      case TiffCompression.IT8BL:
        return "IT8 Binary line art";

      case TiffCompression.PIXARFILM:
        return "Pixar companded 10bit LZW";
      case TiffCompression.PIXARLOG:
        return "Pixar companded 11bit ZIP";

      case TiffCompression.DCS:
        return "Kodak DCS";
    }
    // Negative codes also end here, although toString only calls format when compression is at
    // least zero.
    return null;
  }
}
