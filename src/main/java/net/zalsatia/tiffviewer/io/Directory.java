/*
 * Static helpers that create, move, delete and test directories by path, reporting failure through
 * IOException or a boolean result.
 */
package net.zalsatia.tiffviewer.io;

import java.io.File;
import java.io.IOException;

public class Directory {
    public static void createDirectory(String path, boolean createMissingParentDirectories) throws IOException {
        File directory = new File(path, "");

        // Both mkdir and mkdirs return false when the directory already exists, so an existing
        // directory also raises IOException.
        boolean result = createMissingParentDirectories
                ? directory.mkdirs()
                : directory.mkdir();

        if (!result) {
            throw new IOException(String.format("Could not create '%s' directory.", path));
        }
    }

    public static void move(String sourcePath, String destinationPath) throws IOException {
        File sourceDirectory = new File(sourcePath, "");
        File destinationDirectory = new File(destinationPath, "");

        // Any false result from renameTo becomes an IOException; a rename across file systems can
        // return false.
        if (!sourceDirectory.renameTo(destinationDirectory)) {
            throw new IOException(String.format("Could not move '%s' directory to '%s'.", sourcePath, destinationPath));
        }
    }

    /**
     * Without deleteContent, only files and empty subdirectories are removed, so the directory
     * itself may remain. The result says only whether the directory was deleted, and a missing
     * directory gives false.
     */
    public static boolean delete(String directoryPath, boolean deleteContent) {
        boolean result = false;

        File directory = new File(directoryPath, "");
        File[] content = directory.listFiles();

        if (content != null) {
            for (File file : content) {
                if (deleteContent && file.isDirectory()) {
                    delete(file.getPath(), deleteContent);
                }

                file.delete();
            }
        }

        if (directory.exists()) {
            result = directory.delete();
        }

        return result;
    }

    public static boolean exists(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }
}
