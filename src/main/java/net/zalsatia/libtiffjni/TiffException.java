/*
 * Checked exception that LibTiff throws when a file check or a LibTIFF call fails; a cause may be
 * attached.
 */
package net.zalsatia.libtiffjni;

public class TiffException extends Exception {

  private static final long serialVersionUID = -818662460862250402L;

  public TiffException(String message) {
    super(message);
  }

  public TiffException(String message, Throwable cause) {
    super(message, cause);
  }
}
