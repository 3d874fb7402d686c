/*
 * Produces the main screen for ActivateMainFragmentCommand and returns null for any other command.
 * A new MainFragment receives the command's alert title and message.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.MainFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivateMainFragmentCommand;

public class MainFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateMainFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // A shown MainFragment is kept, so the alert strings in the new command are dropped.
        if (currentFragment instanceof MainFragment)
            return currentFragment;

        ActivateMainFragmentCommand mainCommand = (ActivateMainFragmentCommand)command;
        return MainFragment.newInstance(mainCommand.getAlertTitle(), mainCommand.getAlertMessage());
    }
}
