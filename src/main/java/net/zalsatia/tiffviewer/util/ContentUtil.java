/*
 * Reads the display name and the byte size of a content URI with a ContentResolver query. Each
 * value comes from the first row of the returned cursor. The get methods return null when the
 * resolver gives no cursor, and they let any exception from the query or the cursor reads
 * propagate. The tryGet wrappers catch every Exception and return null instead, so a caller can't
 * tell a failure from a missing cursor.
 */
package net.zalsatia.tiffviewer.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;

public class ContentUtil {

    public static String tryGetDisplayName(@NonNull ContentResolver contentResolver, Uri contentUri) {
        try {
            return ContentUtil.getDisplayName(contentResolver, contentUri);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getDisplayName(@NonNull ContentResolver contentResolver, Uri contentUri) {
        String displayName;
        // The try-with-resources closes the cursor on every path. The result of moveToFirst is
        // ignored, so an empty cursor is not detected here and the read is left to the cursor.
        try (Cursor cursor = contentResolver.query(contentUri, null, null, null, null);) {
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                displayName = cursor.getString(nameIndex);
            } else {
                displayName = null;
            }
        }
        return displayName;
    }

    public static Long tryGetSize(@NonNull ContentResolver contentResolver, Uri contentUri) {
        try {
            return ContentUtil.getSize(contentResolver, contentUri);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Long getSize(@NonNull ContentResolver contentResolver, Uri contentUri) {
        Long size;
        // This follows the same pattern as getDisplayName, but the value is boxed into a Long so
        // that null can mean no cursor.
        try (Cursor cursor = contentResolver.query(contentUri, null, null, null, null);) {
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                cursor.moveToFirst();
                size = cursor.getLong(sizeIndex);
            } else {
                size = null;
            }
        }
        return size;
    }
}
