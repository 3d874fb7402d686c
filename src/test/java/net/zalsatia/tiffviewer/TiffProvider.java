/*
 * Serves the static file to a content resolver as a read-only image/tiff document. Its query row
 * gives the display name and the file's current length, so the file must be set before query or
 * openFile runs. Inserts, deletes and updates change nothing.
 */
package net.zalsatia.tiffviewer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Another app's content provider, sharing one file under the display name "shared.tif".
 */
public class TiffProvider extends ContentProvider {
    public static final String AUTHORITY = "net.zalsatia.tiffviewer.test";
    public static File file;

    public static Uri uri() {
        // The provider ignores the path, so any uri under this authority reaches the same file.
        return Uri.parse("content://" + AUTHORITY + "/document/1");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored; the single row holds both columns
        // every time.
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[] {"shared.tif", file.length()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored, so a request to write still gets a read-only descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/tiff";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
