/*
 * Chooses where temporary files go. It uses a "temp" folder in app-specific external storage when
 * that storage is mounted and the context returns the folder. Otherwise it uses a "temp" folder
 * under internal files storage. getTemporaryDirectoryInfo tries the external lookup first, falls
 * back to the internal one, and records which kind it chose in the returned object.
 */
package net.zalsatia.tiffviewer.io;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public class TemporaryDirectoryInfo {
    private static final String TEMPORARY_DIRECTORY_NAME = "temp";

    private final String directory;
    private final StorageType storageType;

    public TemporaryDirectoryInfo(@NonNull String directory, StorageType storageType) {
        this.directory = directory;
        this.storageType = storageType;
    }

    @NonNull
    public String getDirectory() {
        return directory;
    }

    @NonNull
    public StorageType getStorageType() {
        return storageType;
    }

    /**
     * Never returns null, because the internal path is the fallback whenever the external lookup
     * gives null.
     */
    public static TemporaryDirectoryInfo getTemporaryDirectoryInfo(Context context) {
        if (context == null)
            throw new NullPointerException("Argument 'context' must not be null.");

        String dir = getExternalTemporaryDirectory(context);
        if (dir != null)
            return new TemporaryDirectoryInfo(dir, StorageType.EXTERNAL);

        dir = getInternalTemporaryDirectory(context);
        return new TemporaryDirectoryInfo(dir, StorageType.INTERNAL);
    }

    @Nullable
    public static String getExternalTemporaryDirectory(Context context) {
        if (context == null)
            throw new NullPointerException("Argument 'context' must not be null.");

        String result = null;
        if (isExternalStorageWritable()){
            // Android returns null here when shared storage is not available; a null leaves the
            // result null, which sends the caller to internal storage.
            File externalFilesDir = context.getExternalFilesDir(TEMPORARY_DIRECTORY_NAME);
            if (externalFilesDir != null)
                result = externalFilesDir.getPath();
        }

        return result;
    }

    public static String getInternalTemporaryDirectory(Context context) {
        if (context == null)
            throw new NullPointerException("Argument 'context' must not be null.");

        File filesDir = context.getFilesDir();
        // Only builds the path; nothing here creates the folder on disk.
        File tempDir = new File(filesDir, TEMPORARY_DIRECTORY_NAME);

        return tempDir.getPath();
    }

    private static boolean isExternalStorageWritable(){
        // Only the mounted read-write state counts, so a read-only mount or any other state rules
        // out external storage.
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state));
    }
}
