/*
 * Lists the storage volumes as StorageVolumeInfo entries, each with a display label and a root
 * path. The primary external storage comes first and is labelled as internal storage. On KitKat
 * and later, each further volume is found from the app's per-volume files directory, whose prefix
 * up to 'Android/data' is taken as the volume root. Only roots that exist as directories are
 * returned.
 */
package net.zalsatia.tiffviewer.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zalsatia.tiffviewer.R;

public class StorageUtil {
    /**
     * Read once at class load; each is null when the variable is unset.
     */
    private static final String RAW_EXTERNAL_STORAGE = System.getenv("EXTERNAL_STORAGE");
    private static final String RAW_SECONDARY_STORAGES = System.getenv("SECONDARY_STORAGE");
    private static final String RAW_EMULATED_STORAGE_TARGET = System.getenv("EMULATED_STORAGE_TARGET");

    /**
     * Candidate mount points, filtered by existence in getAvailablePhysicalPaths.
     */
    @SuppressLint("SdCardPath")
    private static final String[] KNOWN_PHYSICAL_PATHS = {
            "/storage/sdcard0",
            "/storage/sdcard1",
            "/storage/extsdcard",
            "/storage/sdcard0/external_sdcard",
            "/mnt/extsdcard",
            "/mnt/sdcard/external_sd",
            "/mnt/sdcard/ext_sd",
            "/mnt/external_sd",
            "/mnt/media_rw/sdcard1",
            "/removable/microsd",
            "/mnt/emmc",
            "/storage/external_SD",
            "/storage/ext_sd",
            "/storage/removable/sdcard1",
            "/data/sdext",
            "/data/sdext2",
            "/data/sdext3",
            "/data/sdext4",
            "/sdcard1",
            "/sdcard2",
            "/storage/microsd"
    };

    public static StorageVolumeInfo[] getStorageVolumes(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("Argument 'context' must not be null.");
        }

        ArrayList<StorageVolumeInfo> storageVolumes = new ArrayList<>();

        // The primary volume is checked first, so it leads the result whenever its root exists.
        String primaryExternalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        StorageVolumeInfo internalVolumeInfo = createStorageVolumeInfo(context, primaryExternalStoragePath, true);
        if (internalVolumeInfo != null) {
            storageVolumes.add(internalVolumeInfo);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] availableVolumes = context.getExternalFilesDirs(null);
            // Index 0 is the primary volume already added above, and a null entry stands for a
            // volume that is currently unavailable.
            for(int i = 1; i < availableVolumes.length; ++i) {
                File volume = availableVolumes[i];
                if (volume != null) {
                    String volumeRoot = getVolumeRoot(volume);
                    StorageVolumeInfo externalVolumeInfo = createStorageVolumeInfo(context, volumeRoot, false);
                    if (externalVolumeInfo != null) {
                        storageVolumes.add(externalVolumeInfo);
                    }
                }
            }
        }

        return storageVolumes.toArray(new StorageVolumeInfo[storageVolumes.size()]);
    }

    private static String getVolumeRoot(@NonNull File volume) {
        String volumePath = volume.getAbsolutePath();
        // For example, '/storage/card/Android/data/app/files' gives '/storage/card/', keeping the
        // trailing separator.
        return volumePath.substring(0, volumePath.indexOf("Android/data"));
    }

    private static List<String> getAvailablePhysicalPaths() {
        List<String> availablePhysicalPaths = new ArrayList<>();
        for(String path : KNOWN_PHYSICAL_PATHS) {
            File file = new File(path);
            if (file.exists()) {
                availablePhysicalPaths.add(path);
            }
        }

        return availablePhysicalPaths;
    }

    private static String getStorageDescription(@NonNull Context context, String volumeRoot, boolean primaryExternalStorage) {
        if (primaryExternalStorage) {
            return context.getString(R.string.volume_internal_storage);
        } else {
            // File drops the trailing separator, so the root '/storage/card/' yields the name
            // 'card' for the label.
            String volumeRootDirectoryName = (new File(volumeRoot)).getName();
            return String.format(context.getString(R.string.volume_external_storage_format), volumeRootDirectoryName);
        }
    }

    /**
     * Returns null when the root is missing or is not a directory, so such volumes are left out
     * rather than listed.
     */
    private static StorageVolumeInfo createStorageVolumeInfo(@NonNull Context context, String volumeRoot, boolean primaryExternalStorage) {
        StorageVolumeInfo volumeInfo = null;

        File volumeRootDirectory = new File(volumeRoot);
        if (volumeRootDirectory.exists() && volumeRootDirectory.isDirectory()) {
            String storageDescription = getStorageDescription(context, volumeRoot, primaryExternalStorage);
            volumeInfo = new StorageVolumeInfo(storageDescription, volumeRoot, primaryExternalStorage);
        }

        return volumeInfo;
    }

    @SuppressWarnings("unused")
    private static boolean isPrimaryExternalStoragePath(File path) {
        return Environment.getExternalStorageDirectory().equals(path);
    }

    /**
     * Compares with File.equals, which matches paths as text without resolving links.
     */
    private static boolean isPrimaryExternalStoragePath(String path) {
        return Environment.getExternalStorageDirectory().equals(new File(path));
    }
}
