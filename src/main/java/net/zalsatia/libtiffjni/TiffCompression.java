package net.zalsatia.libtiffjni;

/**
 * Image compression schemes.
 */
public class TiffCompression {
  /**
   * No Compression
   */

  public static final int NONE = 1;

  /**
   * CCITT modified Huffman RLE
   */

  public static final int CCITTRLE = 2;

  /**
   * CCITT Group 3 fax encoding
   */

  public static final int CCITTFAX3 = 3;

  /**
   * CCITT T.4 (TIFF 7 name)
   */

  public static final int CCITT_T4 = 3;

  /**
   * CCITT Group 4 fax encoding
   */

  public static final int CCITTFAX4 = 4;

  /**
   * CCITT T.6 (TIFF 7 name)
   */

  public static final int CCITT_T6 = 4;

  /**
   * Lempel-Ziv & Welch
   */

  public static final int LZW = 5;

  /**
   * Magicly encapsulated (old)
   */

  public static final int OJPEG = 6;

  /**
   * Magicly encapsulated
   */

  public static final int JPEG = 7;

  /**
   * Adobe Deflate
   */

  public static final int ADOBE_DEFLATE = 8;

  /**
   * ITU-T Rec T.85 JBIG
   */

  public static final int T85 = 9;

  /**
   * ITU-T Rec T.43 color format
   */

  public static final int T43 = 10;

  /**
   * NeXT 2-bit codes
   */

  public static final int NEXT = 32766;

  /**
   * CCITT modified Huffman RLE w/ word alignment
   */

  public static final int CCITTRLEW = 32771;

  /**
   * Macintosh RLE
   */

  public static final int PACKBITS = 32773;

  /**
   * ThunderScan RLE
   */

  public static final int THUNDERSCAN = 32809;

  /**
   * Image-intensive compression
   */

  public static final int IT8CTPAD = 32895;
  /**
   * Image-intensive compression
   */

  public static final int IT8LW = 32896;

  /**
   * Image-intensive compression
   */

  public static final int IT8MP = 32897;

  /**
   * Image-intensive compression
   */

  public static final int IT8BL = 32898;

  /**
   * Pixar 10-bit LZW
   */

  public static final int PIXARFILM = 32908;

  /**
   * Pixar 11-bit ZIP
   */

  public static final int PIXARLOG = 32909;

  /**
   * Zip deflate
   */

  public static final int DEFLATE = 32946;

  /**
   * Kodak DCS encoding
   */

  public static final int DCS = 32947;

  /**
   * ISO JBIG
   */

  public static final int JBIG = 34661;

  /**
   * SGI Log Luminance RLE
   */

  public static final int SGILOG = 34676;

  /**
   * SGI Log 24-bit packed
   */

  public static final int SGILOG24 = 34677;

  /**
   * Leadtools JPEG2000
   */

  public static final int JP2000 = 34712;

  /**
   * Lempel-Ziv-Markov method
   */

  public static final int LZMA = 34925;

  /**
   * Zstd-in-TIFF codec
   */

  public static final int ZSTD = 50000;

  /**
   * WebP in TIFF codec
   */

  public static final int WEBP = 50001;

  /**
   * Esri Lerc codec
   */

  public static final int LERC = 34887;


}
