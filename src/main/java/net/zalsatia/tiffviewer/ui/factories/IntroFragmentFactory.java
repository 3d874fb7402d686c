/*
 * Produces the intro screen for ActivateIntroFragmentCommand. create returns null for any other
 * command, returns the current fragment if it is already an IntroFragment, and otherwise builds a
 * new one.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.IntroFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivateIntroFragmentCommand;

public class IntroFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateIntroFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        if (currentFragment instanceof IntroFragment)
            return currentFragment;

        // Uses the constructor directly, since no arguments are passed.
        return new IntroFragment();
    }
}
