/*
 * Answers volume questions from a fixed array of StorageVolumeInfo given at construction.
 */
package net.zalsatia.tiffviewer.filedialog.vfs;

import net.zalsatia.tiffviewer.io.Path;
import net.zalsatia.tiffviewer.io.StorageVolumeInfo;

public class VirtualFileSystem implements IVirtualFileSystem {
    private StorageVolumeInfo[] volumes;

    public VirtualFileSystem(final StorageVolumeInfo[] volumes) {
        if (volumes == null) { throw new NullPointerException("Argument 'volumes' must not be null."); }

        this.volumes = volumes;
    }

    @Override
    public boolean isVolumePath(final String path) {
        // Linear scan using Path.equals on each volume's path; an empty array matches nothing.
        for (final StorageVolumeInfo volume : volumes) {
            if (Path.equals(path, volume.getPath())) { return true; }
        }

        return false;
    }

    @Override
    public StorageVolumeInfo[] getVolumes() {
        // Returns the stored array itself, so a caller that changes it changes this object's
        // volumes.
        return this.volumes;
    }
}
