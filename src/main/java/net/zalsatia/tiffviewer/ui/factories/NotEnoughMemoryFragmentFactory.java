/*
 * Produces the low-memory screen for ActivateNotEnoughMemoryFragmentCommand and returns null for
 * any other command. A new fragment receives the command's missing memory size.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.NotEnoughMemoryFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivateNotEnoughMemoryFragmentCommand;

public class NotEnoughMemoryFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateNotEnoughMemoryFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // The shown fragment is kept even if the command reports a different missing size, so it
        // is not updated.
        if (currentFragment instanceof NotEnoughMemoryFragment)
            return currentFragment;

        return NotEnoughMemoryFragment.newInstance(((ActivateNotEnoughMemoryFragmentCommand)command).getLackingMemorySize());
    }
}
