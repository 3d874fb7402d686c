/*
 * Factory that opens content, file and android.resource Uris through the app's ContentResolver and
 * wraps the resulting stream in an InputStreamByteReader.
 */
package net.zalsatia.tiffviewer.io.readers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;

public class ContentByteReaderFactory implements ByteReaderFactory {

    @Override
    public boolean canHandle(Context context, Uri uriResource) {

        if (uriResource == null)
            return false;

        String scheme = uriResource.getScheme();
        // Matching ignores case, so "FILE" is accepted too; a Uri with no scheme yields a null
        // scheme, which equalsIgnoreCase rejects.
        return ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme) ||
                ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme) ||
                ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(scheme);
    }

    @Override
    public ByteReader create(Context context, Uri uriResource) throws IOException {

        if (context == null)
            throw new NullPointerException("Argument 'context' must be non-null.");

        if (uriResource == null)
            throw new NullPointerException("Argument 'uri' must be non-null.");

        // ContentResolver throws FileNotFoundException when the resource cannot be opened, and a
        // null stream is rejected by the InputStreamByteReader constructor; the returned reader
        // closes the stream in its close().
        InputStream inputStream = context.getContentResolver().openInputStream(uriResource);
        return new InputStreamByteReader(inputStream);
    }
}
