package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.LoadingDocumentFragment;

/**
 * closeOnBack is always false; the no-argument constructor also keeps it off the back stack.
 */
public class ActivateLoadingDocumentFragmentCommand extends ActivateFragmentCommand {
    public ActivateLoadingDocumentFragmentCommand(boolean addToBackStack) {
        super(LoadingDocumentFragment.SCREEN_NAME, LoadingDocumentFragment.SCREEN_CLASS, addToBackStack, false, true, true);
    }
    public ActivateLoadingDocumentFragmentCommand() {
        super(LoadingDocumentFragment.SCREEN_NAME, LoadingDocumentFragment.SCREEN_CLASS, false, false, true, true);
    }
}
