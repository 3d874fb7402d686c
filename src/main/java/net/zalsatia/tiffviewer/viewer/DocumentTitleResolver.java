/*
 * Chooses a display title for a document from its Uri. A null Uri yields the closed-document
 * title; file, http and https Uris yield the file name that Path.getFileName takes from the Uri
 * path; content Uris ask the ContentResolver for a display name; any other scheme, or a content
 * Uri with no name, yields the untitled title. Both fallback titles are fixed at construction,
 * given either as strings or as string resource ids.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Locale;

import net.zalsatia.tiffviewer.io.Path;
import net.zalsatia.tiffviewer.util.ContentUtil;

public class DocumentTitleResolver {

    private static final String CONTENT_SCHEME = "content";
    private static final String FILE_SCHEME = "file";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    private ContentResolver contentResolver;
    private String closedDocumentTitle;
    private String untitledDocumentTitle;

    public DocumentTitleResolver(@NonNull Context context, String closedDocumentTitle, String untitledDocumentTitle) {

        if (closedDocumentTitle == null) {
            throw new NullPointerException("Argument 'closedDocumentTitle' must not be null.");
        }

        if (untitledDocumentTitle == null) {
            throw new NullPointerException("Argument 'untitledDocumentTitle' must not be null.");
        }

        this.contentResolver = context.getContentResolver();
        this.closedDocumentTitle = closedDocumentTitle;
        this.untitledDocumentTitle = untitledDocumentTitle;
    }

    /**
     * Resource-id variant: both ids are resolved to strings once, here, and the strings are
     * stored.
     */
    public DocumentTitleResolver(@NonNull Context context, int closedDocumentTitleId, int untitledDocumentTitleId) {

        if (context == null) {
            throw new NullPointerException("Argument 'context' must not be null.");
        }

        this.contentResolver = context.getContentResolver();
        this.closedDocumentTitle = context.getString(closedDocumentTitleId);
        this.untitledDocumentTitle = context.getString(untitledDocumentTitleId);
    }

    public String getTitle(Uri uri) {

        if (uri != null) {

            final String scheme = uri.getScheme();
            // Schemes are compared lower-cased with the ROOT locale, so "FILE" matches "file"; a
            // Uri with no scheme gets "" and falls through to the untitled title.
            final String lowerCaseScheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : "";

            if (isKnownScheme(lowerCaseScheme)) {
                return Path.getFileName(uri.getPath());
            }

            if (CONTENT_SCHEME.equals(lowerCaseScheme)) {
                // A null display name falls through to the untitled title rather than returning
                // null.
                final String displayName = ContentUtil.tryGetDisplayName(contentResolver, uri);
                if (displayName != null) {
                    return displayName;
                }
            }

            return untitledDocumentTitle;
        }

        return closedDocumentTitle;
    }

    /**
     * "content" is not among these, so content Uris skip the path-based branch and reach the
     * ContentResolver lookup instead.
     */
    private static boolean isKnownScheme(String scheme) {
        return FILE_SCHEME.equals(scheme) || HTTP_SCHEME.equals(scheme) || HTTPS_SCHEME.equals(scheme);
    }
}
