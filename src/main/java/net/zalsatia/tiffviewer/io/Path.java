/*
 * String helpers that split file-system paths on File.separator into file name, extension and
 * parent directory. Each returns null for a null path.
 */
package net.zalsatia.tiffviewer.io;

import java.io.File;

public class Path {
    public static String getFileName(String fileSystemPath) {
        if (fileSystemPath == null) {
            return null;
        }

        int index = fileSystemPath.lastIndexOf(File.separator);
        return index >= 0 ? fileSystemPath.substring(index + 1) : fileSystemPath;
    }

    public static String getFileNameWithoutExtension(String fileSystemPath) {
        if (fileSystemPath == null) {
            return null;
        }

        // A dot before the last separator belongs to a directory. For example, '/x.y/file' gives
        // 'file' and '/dir/a.tif' gives 'a'.
        int extensionIndex = fileSystemPath.lastIndexOf(".");
        int filenameIndex = fileSystemPath.lastIndexOf(File.separator);
        if (filenameIndex >= 0) {
            filenameIndex += 1;
        } else {
            filenameIndex = 0;
        }

        return fileSystemPath.substring(filenameIndex, extensionIndex < filenameIndex ? fileSystemPath.length() : extensionIndex);
    }

    public static String getExtension(String fileSystemPath) {
        if (fileSystemPath == null) {
            return null;
        }

        String fileName = getFileName(fileSystemPath);
        int index = fileName.lastIndexOf(".");
        // The extension keeps its dot, as in '.tif', and a name without a dot gives an empty
        // string.
        return index >= 0 ? fileName.substring(index) : "";
    }

    public static String getDirectoryName(String fileSystemPath) {
        if (fileSystemPath == null) {
            return null;
        }

        return new File(fileSystemPath).getParent();
    }

    public static boolean equals(String path1, String path2) {
        if (path1 == null || path2 == null) {
            return path1 == null && path2 == null;
        }

        // File.equals compares the abstract paths without resolving them, so 'a/../b' and 'b' are
        // not equal.
        return (new File(path1)).equals(new File(path2));
    }
}
