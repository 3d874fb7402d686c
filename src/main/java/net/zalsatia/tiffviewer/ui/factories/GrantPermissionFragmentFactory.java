/*
 * Produces the permission screen for ActivateGrantPermissionFragmentCommand. create returns null
 * for any other command, returns the current fragment if it is already a GrantPermissionFragment,
 * and otherwise builds a new one.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.GrantPermissionFragment;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.commands.ActivateGrantPermissionFragmentCommand;

public class GrantPermissionFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateGrantPermissionFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // The shown instance is returned rather than a fresh copy.
        if (currentFragment instanceof GrantPermissionFragment)
            return currentFragment;

        return GrantPermissionFragment.newInstance();
    }
}
