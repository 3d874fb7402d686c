/*
 * Source of raw bytes read into a caller's buffer, closed when done.
 */
package net.zalsatia.tiffviewer.io;

import java.io.Closeable;

public interface ByteReader extends Closeable {
    int read(byte[] buffer, int offset, int count) throws Exception;
}
