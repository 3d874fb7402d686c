package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.AppSettingsFragment;

/**
 * Both constructors pass true for closeOnBack; the no-argument one never adds to the back stack.
 */
public class ActivateAppSettingsFragmentCommand extends ActivateFragmentCommand {
    public ActivateAppSettingsFragmentCommand(boolean addToBackStack) {
        super(AppSettingsFragment.SCREEN_NAME, AppSettingsFragment.SCREEN_CLASS, addToBackStack, true, false, false);
    }
    public ActivateAppSettingsFragmentCommand() {
        super(AppSettingsFragment.SCREEN_NAME, AppSettingsFragment.SCREEN_CLASS, false, true, false, false);
    }
}
