/*
 * Matches Uris with the http scheme in any letter case and builds an HttpByteReader by re-parsing
 * the Uri text as a java.net.URL.
 */
package net.zalsatia.tiffviewer.io.readers;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;

import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;

public class HttpByteReaderFactory implements ByteReaderFactory {

    private static final String SCHEME_HTTP = "http";

    @Override
    public boolean canHandle(Context context, Uri uriResource) {

        return uriResource != null && SCHEME_HTTP.equalsIgnoreCase(uriResource.getScheme());
    }

    @Override
    public ByteReader create(Context context, Uri uriResource) throws IOException {

        // new URL throws MalformedURLException, an IOException, for invalid text; the request
        // itself starts inside the HttpByteReader constructor.
        URL url = new URL(uriResource.toString());
        return new HttpByteReader(url);
    }
}
