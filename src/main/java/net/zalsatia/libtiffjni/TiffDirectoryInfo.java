/*
 * Holds the size, sample layout, compression code and resolutions of one TIFF directory, as
 * LibTiff.getDirectoryInfo fills them through the full constructor. The setters can change any
 * field afterwards. toShortString and toString build their text from whatever the fields hold at
 * the time of the call.
 */
package net.zalsatia.libtiffjni;

import android.support.annotation.NonNull;

import java.util.Locale;

public class TiffDirectoryInfo {
  /**
   * LibTiff fills these from long values cast to int; the string methods treat a negative size as
   * unknown and print nothing for it.
   */
  private int width;
  private int height;

  private int bitsPerSample;
  private int samplesPerPixel;

  private int compression;

  private float xResolution;
  private float yResolution;

  /**
   * Leaves every field at zero, so toString gives "0 x 0 (null)": the bit part is skipped and code
   * 0 has no name.
   */
  public TiffDirectoryInfo() {
  }

  public TiffDirectoryInfo(int width, int height, int bitsPerSample,
                           int samplesPerPixel, int compression, float xResolution, float yResolution) {
    this.width = width;
    this.height = height;
    this.bitsPerSample = bitsPerSample;
    this.samplesPerPixel = samplesPerPixel;
    this.compression = compression;
    this.xResolution = xResolution;
    this.yResolution = yResolution;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getBitsPerSample() {
    return bitsPerSample;
  }

  public void setBitsPerSample(int bitsPerSample) {
    this.bitsPerSample = bitsPerSample;
  }

  public int getSamplesPerPixel() {
    return samplesPerPixel;
  }

  public void setSamplesPerPixel(int samplesPerPixel) {
    this.samplesPerPixel = samplesPerPixel;
  }

  public int getCompression() {
    return compression;
  }

  public void setCompression(int compression) {
    this.compression = compression;
  }

  public float getXResolution() {
    return xResolution;
  }

  public void setXResolution(float xResolution) {
    this.xResolution = xResolution;
  }

  public float getYResolution() {
    return yResolution;
  }

  public void setYResolution(float yResolution) {
    this.yResolution = yResolution;
  }

  public String toShortString() {
    StringBuilder sb = new StringBuilder();

    // Either dimension negative yields an empty string; 640 and 480 yield "640 x 480".
    if (width >= 0 && height >= 0) {
      sb.append(String.format(Locale.getDefault(), "%d x %d", width, height));
    }
    return sb.toString();
  }

  @NonNull
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    // For 640, 480, 8 bits, 3 samples and LZW (5) the result is "640 x 480 x 24 bit (LZW)"; a
    // negative size yields an empty string.
    if (width >= 0 && height >= 0) {
      sb.append(String.format(Locale.getDefault(), "%d x %d", width, height));
      // Total depth is the product of the two fields, and it is left out when either one is zero
      // or negative.
      if (bitsPerSample > 0 && samplesPerPixel > 0) {
        sb.append(String.format(Locale.getDefault(), " x %d bit", bitsPerSample * samplesPerPixel));
      }
      // Zero passes this test, so any code without a name in the formatter still prints as
      // "(null)".
      if (compression >= 0) {
        sb.append(String.format(Locale.getDefault(), " (%s)", TiffCompressionFormatter.format(compression)));
      }
    }
    return sb.toString();
  }
}
