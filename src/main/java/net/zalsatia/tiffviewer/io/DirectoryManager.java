/*
 * Manages one fixed directory, given as a non-blank path. It builds file paths inside that
 * directory, creates temporary files there and empties it recursively. Emptying reports success by
 * re-checking that the directory holds nothing, not by the result of each delete.
 */
package net.zalsatia.tiffviewer.io;

import java.io.File;
import java.io.IOException;

public class DirectoryManager {
    private String directory;

    public DirectoryManager(String directory) {
        if (directory == null) {
            throw new NullPointerException("Argument 'directory' must not be null.");
        }

        if (directory.trim().isEmpty()) {
            throw new IllegalArgumentException("Argument 'directory' must be non-empty.");
        }

        this.directory = directory;
    }

    public String getFilePath(String filename) {
        if (filename == null) {
            throw new NullPointerException("Argument 'filename' must not be null.");
        }

        if (filename.trim().isEmpty()) {
            throw new IllegalArgumentException("Argument 'filename' must be non-empty.");
        }

        return new File(this.directory, filename).getPath();
    }

    public File createTemporaryFile(String prefix, String suffix) throws IOException {
        // The mkdirs result is ignored because it is false when the directory already exists.
        // createTempFile then picks a unique name from the prefix and suffix.
        createDirectory();
        return File.createTempFile(prefix, suffix, new File(this.directory, ""));
    }

    public boolean createDirectory() {
        File directory = new File(this.directory, "");
        // Returns false when the directory already exists, as well as on failure.
        return directory.mkdirs();
    }

    public boolean deleteDirectoryContent() {
        deleteDirectoryContent(this.directory, true);
        return isDirectoryEmpty();
    }

    public boolean isDirectoryEmpty() {
        File directory = new File(this.directory, "");
        File[] content = directory.listFiles();
        // A missing path or a plain file lists as null, so it also counts as empty.
        return content == null || content.length == 0;
    }

    public String getDirectory() {
        return this.directory;
    }

    private static void deleteDirectoryContent(String directoryPath, boolean deleteSubDirectories) {
        File directory = new File(directoryPath, "");
        File[] content = directory.listFiles();

        if (content != null) {
            for (File file : content) {
                if (deleteSubDirectories && file.isDirectory()) {
                    deleteDirectoryContent(file.getPath(), deleteSubDirectories);
                }

                file.delete();
            }
        }
    }
}
