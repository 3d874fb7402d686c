/*
 * Selection-mode codes sent as the SELECTION_MODE extra; the builder defaults to MODE_OPEN.
 */
package net.zalsatia.tiffviewer.filedialog;

public class FileSelectionMode {
    public static final int MODE_CREATE = 0;
    public static final int MODE_OPEN = 1;
}
