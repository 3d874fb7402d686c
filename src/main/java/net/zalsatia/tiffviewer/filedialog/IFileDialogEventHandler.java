/*
 * Hook given the FileDialog and the chosen path when selection is clicked.
 */
package net.zalsatia.tiffviewer.filedialog;

public interface IFileDialogEventHandler {
    boolean onSelectClick(final FileDialog sender, final String path);
}
