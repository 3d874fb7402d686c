/*
 * Contract for creating a ByteReader for a content Uri, with canHandle telling whether a Uri is
 * supported.
 */
package net.zalsatia.tiffviewer.io;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public interface ByteReaderFactory {
    boolean canHandle(Context context, Uri uri);
    ByteReader create(Context context, Uri uri) throws IOException;
}
