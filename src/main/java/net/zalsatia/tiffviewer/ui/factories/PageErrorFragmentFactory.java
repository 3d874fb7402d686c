/*
 * Produces the page error screen for ActivatePageErrorFragmentCommand. create returns null for any
 * other command and reuses a shown PageErrorFragment. Otherwise it builds a new one from the
 * command's title and message.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.PageErrorFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivatePageErrorFragmentCommand;

public class PageErrorFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivatePageErrorFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // A shown PageErrorFragment is kept even when the command carries a different title or
        // message, so the new text is not displayed.
        if (currentFragment instanceof PageErrorFragment)
            return currentFragment;

        final ActivatePageErrorFragmentCommand activatePageErrorFragmentCommand = (ActivatePageErrorFragmentCommand)command;
        return PageErrorFragment.newInstance(activatePageErrorFragmentCommand.getTitle(), activatePageErrorFragmentCommand.getMessage());
    }
}
