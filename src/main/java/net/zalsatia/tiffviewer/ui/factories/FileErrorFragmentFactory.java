/*
 * Produces the file error screen for ActivateFileErrorFragmentCommand. create returns null for any
 * other command and reuses a shown FileErrorFragment. Otherwise it builds a new one from the
 * command's title and message.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.FileErrorFragment;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.commands.ActivateFileErrorFragmentCommand;

public class FileErrorFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateFileErrorFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // A shown FileErrorFragment is kept even when the command carries a different title or
        // message, so the new text is not displayed.
        if (currentFragment instanceof FileErrorFragment)
            return currentFragment;

        final ActivateFileErrorFragmentCommand activateFileErrorFragmentCommand = (ActivateFileErrorFragmentCommand)command;
        return FileErrorFragment.newInstance(activateFileErrorFragmentCommand.getTitle(), activateFileErrorFragmentCommand.getMessage());
    }
}
