/*
 * Adapts an InputStream to the ByteReader interface, forwarding reads and close unchanged; the
 * reader owns the stream from then on, since its close closes it.
 */
package net.zalsatia.tiffviewer.io.readers;

import java.io.IOException;
import java.io.InputStream;

import net.zalsatia.tiffviewer.io.ByteReader;

public class InputStreamByteReader implements ByteReader {

    private InputStream inputStream;

    public InputStreamByteReader(InputStream inputStream) {

        // Rejecting null here means read and close always have a stream to work on.
        if (inputStream == null)
            throw new NullPointerException("Argument inputStream must be non-null.");

        this.inputStream = inputStream;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {

        return inputStream.read(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {

        inputStream.close();
    }
}
