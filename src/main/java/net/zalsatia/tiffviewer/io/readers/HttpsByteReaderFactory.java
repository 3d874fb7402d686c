/*
 * Matches Uris with the https scheme in any letter case and builds an HttpsByteReader by
 * re-parsing the Uri text as a java.net.URL.
 */
package net.zalsatia.tiffviewer.io.readers;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;

import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;

public class HttpsByteReaderFactory implements ByteReaderFactory {

    private static final String SCHEME_HTTPS = "https";

    @Override
    public boolean canHandle(Context context, Uri uriResource) {

        return uriResource != null && SCHEME_HTTPS.equalsIgnoreCase(uriResource.getScheme());
    }

    @Override
    public ByteReader create(Context context, Uri uriResource) throws IOException {

        // new URL throws MalformedURLException, an IOException, when the text is not a valid URL;
        // the reader's constructor then sends the request.
        URL url = new URL(uriResource.toString());
        return new HttpsByteReader(url);
    }
}
