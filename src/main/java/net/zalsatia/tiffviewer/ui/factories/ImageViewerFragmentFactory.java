/*
 * Produces the image viewer for ActivateImageViewerFragmentCommand and returns null for any other
 * command. It reuses a shown viewer only for the same file.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.ImageViewerFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivateImageViewerFragmentCommand;

public class ImageViewerFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateImageViewerFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        final ActivateImageViewerFragmentCommand activateImageViewerFragmentCommand = (ActivateImageViewerFragmentCommand)command;
        // Both the type and the file id must match. If file 3 is shown, a command for 3 returns
        // the current fragment, while a command for 5 builds a new viewer.
        if (currentFragment instanceof ImageViewerFragment
                && ((ImageViewerFragment)currentFragment).getFileId() == activateImageViewerFragmentCommand.getFileId())
            return currentFragment;

        return ImageViewerFragment.newInstance(activateImageViewerFragmentCommand.getFileId());
    }
}
