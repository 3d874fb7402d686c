/*
 * Builds MockByteReader objects in one of two modes. The first constructor sets standalone mode,
 * where each reader is given a fixed total byte count. The second sets wrapping mode, where
 * another ByteReaderFactory first creates a reader and the mock wraps it. The same params object
 * is passed to every reader this factory creates.
 */
package net.zalsatia.tiffviewer.io.readers.mock;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;

public class MockByteReaderFactory implements ByteReaderFactory {
    private int totalByteCount;
    private MockByteReaderParams params;
    private ByteReaderFactory byteReaderFactory;

    public MockByteReaderFactory(int totalByteCount, MockByteReaderParams params) {
        this.totalByteCount = totalByteCount;
        this.params = params;
    }

    public MockByteReaderFactory(ByteReaderFactory byteReaderFactory, MockByteReaderParams params) {
        if (byteReaderFactory == null) {
            throw new NullPointerException("Argument 'byteReaderFactory' must not be null.");
        }

        this.byteReaderFactory = byteReaderFactory;
        this.params = params;
    }

    @Override
    public boolean canHandle(Context context, Uri uri) {
        // In standalone mode any Uri is accepted; in wrapping mode the wrapped factory decides.
        return byteReaderFactory == null || byteReaderFactory.canHandle(context, uri);
    }

    @Override
    public ByteReader create(Context context, Uri uri) throws IOException {
        // The wrapping constructor rejects null, so a non-null delegate marks wrapping mode;
        // totalByteCount stays 0 there and is not used.
        if (byteReaderFactory != null) {
            // An IOException from the wrapped factory propagates and no mock is built.
            ByteReader byteReader = byteReaderFactory.create(context, uri);
            return new MockByteReader(byteReader, params);
        } else {
            return new MockByteReader(totalByteCount, params);
        }
    }
}
