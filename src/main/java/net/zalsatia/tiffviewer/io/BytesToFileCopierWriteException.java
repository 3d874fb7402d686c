/*
 * Marks a failure on the file-writing side of BytesToFileCopier, keeping it apart from errors
 * raised while reading the source.
 */
package net.zalsatia.tiffviewer.io;

public class BytesToFileCopierWriteException extends Exception {
    public BytesToFileCopierWriteException() {
        super();
    }

    public BytesToFileCopierWriteException(String message) {
        super(message);
    }

    public BytesToFileCopierWriteException(Exception exception) {
        super(exception);
    }

    public BytesToFileCopierWriteException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
