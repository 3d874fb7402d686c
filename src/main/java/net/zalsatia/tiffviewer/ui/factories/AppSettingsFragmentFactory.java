/*
 * Produces the settings screen for ActivateAppSettingsFragmentCommand. create returns null for any
 * other command, returns the current fragment if it is already an AppSettingsFragment, and
 * otherwise builds a new one.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.AppSettingsFragment;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.commands.ActivateAppSettingsFragmentCommand;

public class AppSettingsFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateAppSettingsFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // The caller gets back the shown instance rather than a fresh copy.
        if (currentFragment instanceof AppSettingsFragment)
            return currentFragment;

        return AppSettingsFragment.newInstance();

    }
}
