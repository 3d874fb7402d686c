/*
 * Lists storage volumes and tells whether a path equals one of their paths.
 */
package net.zalsatia.tiffviewer.filedialog.vfs;

import net.zalsatia.tiffviewer.io.StorageVolumeInfo;

public interface IVirtualFileSystem {
    boolean isVolumePath(final String path);
    StorageVolumeInfo[] getVolumes();
}
