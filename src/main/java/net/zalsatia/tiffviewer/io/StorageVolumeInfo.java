/*
 * Immutable value that holds a storage volume's description, path and primary flag. Equality and
 * hashing use all three fields, with null-aware checks for the two strings.
 */
package net.zalsatia.tiffviewer.io;

import android.support.annotation.NonNull;

/** Contains information about the storage volume. */
public class StorageVolumeInfo {

    private final String description;
    private final String path;
    private final boolean isPrimary;

    /**
     * Package-private, so only code in this package builds instances; description and path may be
     * null, and equals, hashCode and toString all handle that.
     */
    StorageVolumeInfo(String description, String path, boolean isPrimary) {

        this.description = description;
        this.path = path;
        this.isPrimary = isPrimary;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StorageVolumeInfo that = (StorageVolumeInfo) o;

        if (isPrimary != that.isPrimary) return false;
        // Null-aware comparison: two null descriptions count as equal, while a null and a non-null
        // description do not.
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal objects hash alike; e.g. null
        // description, null path and primary gives 31 * (31 * 0 + 0) + 1 = 1.
        int result = description != null ? description.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (isPrimary ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "StorageVolumeInfo {" +
                "description='" + description + '\'' +
                ", path='" + path + '\'' +
                ", isPrimary=" + isPrimary +
                '}';
    }
}
