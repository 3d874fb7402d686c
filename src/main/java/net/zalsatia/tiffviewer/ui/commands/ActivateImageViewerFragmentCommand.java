/*
 * Requests the image viewer for one file. ImageViewerFragmentFactory compares fileId with the
 * shown viewer's id to choose between reusing that viewer and creating a new one. Every
 * constructor passes true for the last two flags.
 */
package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.ImageViewerFragment;

public class ActivateImageViewerFragmentCommand extends ActivateFragmentCommand {
    private final int fileId;

    /**
     * This is the only overload that lets the caller set closeOnBack.
     */
    public ActivateImageViewerFragmentCommand(int fileId, boolean addToBackStack, boolean closeOnBack) {
        super(ImageViewerFragment.SCREEN_NAME, ImageViewerFragment.SCREEN_CLASS, addToBackStack, closeOnBack, true, true);
        this.fileId = fileId;
    }
    /**
     * The shorter overloads pass false for closeOnBack, and the one-argument one also passes false
     * for the back stack.
     */
    public ActivateImageViewerFragmentCommand(int fileId, boolean addToBackStack) {
        super(ImageViewerFragment.SCREEN_NAME, ImageViewerFragment.SCREEN_CLASS, addToBackStack, false, true, true);
        this.fileId = fileId;
    }
    public ActivateImageViewerFragmentCommand(int fileId) {
        super(ImageViewerFragment.SCREEN_NAME, ImageViewerFragment.SCREEN_CLASS, false, false, true, true);
        this.fileId = fileId;
    }

    /**
     * The factory reads this value for the reuse check and again for newInstance.
     */
    public int getFileId() {
        return fileId;
    }
}
