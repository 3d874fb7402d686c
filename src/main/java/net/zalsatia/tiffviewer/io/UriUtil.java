package net.zalsatia.tiffviewer.io;

import android.net.Uri;

public class UriUtil {

    /**
     * Returns a percent-decoded path only for "file" URIs; the scheme match is case-sensitive, and
     * every other URI or null gives null.
     */
    public static String tryDecodeFilePath(Uri uriResource){

        if (uriResource != null && android.content.ContentResolver.SCHEME_FILE.equals(uriResource.getScheme()))
            return Uri.decode(uriResource.getEncodedPath());

        return null;
    }
}
