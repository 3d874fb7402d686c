/*
 * Combines several ByteReaderFactory instances into one and hands each Uri to the first registered
 * factory whose canHandle accepts it. Registration order therefore sets priority, and with no
 * factories nothing is handled.
 */
package net.zalsatia.tiffviewer.io;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

public class ByteReaderFactoryImpl implements ByteReaderFactory {
    private final ArrayList<ByteReaderFactory> factories = new ArrayList<>();

    public void addFactory(ByteReaderFactory factory) {
        if (factory == null) {
            throw new NullPointerException("Argument 'factory' must be non-null.");
        }

        factories.add(factory);
    }

    @Override
    public boolean canHandle(Context context, Uri uri) {
        for(ByteReaderFactory factory : factories) {
            if (factory.canHandle(context, uri)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ByteReader create(Context context, Uri uri) throws IOException {
        for(ByteReaderFactory factory : factories) {
            if (factory.canHandle(context, uri)) {
                return factory.create(context, uri);
            }
        }

        // An unsupported Uri raises an unchecked IllegalArgumentException rather than IOException;
        // calling canHandle first avoids it.
        throw new IllegalArgumentException(String.format("Content URI: '%s' is not supported.", uri));
    }
}
