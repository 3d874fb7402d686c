package net.zalsatia.libtiffjni;

public class TiffCompressionFormatter {
  private TiffCompressionFormatter() {
  }

  /**
   * Codes not listed here give null, among them T85, T43, LZMA, ZSTD, WEBP and LERC from
   * TiffCompression. TiffDirectoryInfo.toString then prints "(null)". Codes 3 and 4 are shown
   * under their T.4 and T.6 names.
   */
  public static String format(int compression) {
    switch (compression) {
      case 1:
        return "Uncompressed";
      case 2:
        return "CCITT modified Huffman RLE";
      case 3:
        return "CCITT T.4";
      case 4:
        return "CCITT T.6";
      case 5:
        return "LZW";
      case 6:
        return "Old-JPEG";
      case 7:
        return "JPEG";
      case 8:
        return "Adobe Deflate";
      case 32946:
        return "Deflate";
      case 32773:
        return "Packbits";
      case 32766:
        return "NeXT 2-bit RLE";
      case 32771:
        return "CCITT modified Huffman RLE w/ word alignment";
      case 34661:
        return "JBIG";
      case 34676:
        return "SGI Log Luminance RLE";
      case 34677:
        return "SGI Log 24-bit packed";
      case 34712:
        return "Leadtools JPEG2000";

      case 32809:
        return "ThunderScan RLE";

      case 32895:
        return "IT8 CT w/padding";
      case 32896:
        return "IT8 Linework RLE";
      case 32897:
        return "IT8 Monochrome picture";
      case 32898:
        return "IT8 Binary line art";

      case 32908:
        return "Pixar companded 10bit LZW";
      case 32909:
        return "Pixar companded 11bit ZIP";

      case 32947:
        return "Kodak DCS";
    }
    return null;
  }
}
