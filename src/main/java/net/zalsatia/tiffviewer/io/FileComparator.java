/*
 * Orders files by path while ignoring case, with null sorting before any file; for example 'a.tif'
 * comes before 'B.tif'.
 */
package net.zalsatia.tiffviewer.io;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        if (file1 == null && file2 == null) {
            return 0;
        } else if (file1 != null && file2 == null) {
            return 1;
        } else if (file1 == null) {
            return -1;
        } else {
            return file1.getPath().toLowerCase().compareTo(file2.getPath().toLowerCase());
        }
    }
}
