/*
 * Composite factory preset with factories for local content, HTTP and HTTPS Uris. Both interface
 * methods forward unchanged to the inner ByteReaderFactoryImpl, which holds the registered
 * factories.
 */
package net.zalsatia.tiffviewer.io.readers;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;
import net.zalsatia.tiffviewer.io.ByteReaderFactoryImpl;

public class DefaultByteReaderFactory implements ByteReaderFactory {

    private final ByteReaderFactoryImpl byteReaderFactory = new ByteReaderFactoryImpl();

    public DefaultByteReaderFactory() {

        // Registration happens in the constructor, so every instance carries the same three
        // factories, added in this order.
        byteReaderFactory.addFactory(new ContentByteReaderFactory());
        byteReaderFactory.addFactory(new HttpByteReaderFactory());
        byteReaderFactory.addFactory(new HttpsByteReaderFactory());
    }

    @Override
    public boolean canHandle(Context context, Uri uriResource) {

        return byteReaderFactory.canHandle(context, uriResource);
    }

    @Override
    public ByteReader create(Context context, Uri uriResource) throws IOException {

        return byteReaderFactory.create(context, uriResource);
    }
}
