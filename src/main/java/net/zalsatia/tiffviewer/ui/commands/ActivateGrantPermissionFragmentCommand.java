package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.GrantPermissionFragment;

/**
 * Always passes false for the back stack and true for closeOnBack.
 */
public class ActivateGrantPermissionFragmentCommand extends ActivateFragmentCommand {
    public ActivateGrantPermissionFragmentCommand() {
        super(GrantPermissionFragment.SCREEN_NAME, GrantPermissionFragment.SCREEN_CLASS, false, true, false, false);
    }
}
