/*
 * Holds the message and module read from LibTIFF's last error; LibTiff attaches it as the cause of
 * a TiffException when opening a file fails.
 */
package net.zalsatia.libtiffjni;

/**
 * This exception is thrown by LibTIFF error handler functions.
 */
public class LibTiffException extends Exception {

  private static final long serialVersionUID = 2649803551529260760L;

  private final String message;
  private final String module;

  public LibTiffException(String message, String module) {
    this.message = message;
    this.module = module;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public String getModule() {
    return module;
  }
}
