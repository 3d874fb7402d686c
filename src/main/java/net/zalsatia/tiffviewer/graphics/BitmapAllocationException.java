/*
 * Signals that a bitmap could not be allocated, carrying a reason code along with the usual
 * message and optional cause. Constructors that take no reason leave the reason at UNKNOWN.
 */
package net.zalsatia.tiffviewer.graphics;

public class BitmapAllocationException extends Exception {
    private BitmapAllocationExceptionReason reason = BitmapAllocationExceptionReason.UNKNOWN;

    public BitmapAllocationException(String message) {
        super(message);
    }

    public BitmapAllocationException(String message, Throwable e) {
        super(message, e);
    }

    public BitmapAllocationException(String message, BitmapAllocationExceptionReason reason) {
        super(message);
        this.reason = reason;
    }

    public BitmapAllocationException(String message, BitmapAllocationExceptionReason reason, Throwable e) {
        super(message, e);
        this.reason = reason;
    }

    public BitmapAllocationExceptionReason getReason() {
        return reason;
    }
}
