/*
 * Produces the loading screen for ActivateLoadingDocumentFragmentCommand. create returns null for
 * any other command, returns the current fragment if it is already a LoadingDocumentFragment, and
 * otherwise builds a new one.
 */
package net.zalsatia.tiffviewer.ui.factories;

import android.support.v4.app.Fragment;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IFragmentFactory;
import net.zalsatia.tiffviewer.ui.LoadingDocumentFragment;
import net.zalsatia.tiffviewer.ui.commands.ActivateLoadingDocumentFragmentCommand;

public class LoadingDocumentFragmentFactory implements IFragmentFactory {
    @Override
    public boolean canHandle(ActivateFragmentCommand command) {
        return command instanceof ActivateLoadingDocumentFragmentCommand;
    }

    @Override
    public Fragment create(Fragment currentFragment, ActivateFragmentCommand command) {
        if (!canHandle(command))
            return null;

        // The shown instance is returned rather than a fresh copy.
        if (currentFragment instanceof LoadingDocumentFragment)
            return currentFragment;

        return LoadingDocumentFragment.newInstance();
    }
}
