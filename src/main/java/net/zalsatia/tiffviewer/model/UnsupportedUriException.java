/*
 * Checked exception type, so callers must catch or declare it. Its four constructors pass the
 * message and cause straight to Exception.
 */
package net.zalsatia.tiffviewer.model;

public class UnsupportedUriException extends Exception {
    public UnsupportedUriException() {
        super();
    }

    public UnsupportedUriException(Throwable cause) {
        super(cause);
    }

    public UnsupportedUriException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedUriException(String message) {
        super(message);
    }
}
