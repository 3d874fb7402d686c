package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.IntroFragment;

/**
 * Never added to the back stack; passes true for closeOnBack.
 */
public class ActivateIntroFragmentCommand extends ActivateFragmentCommand {
    public ActivateIntroFragmentCommand() {
        super(IntroFragment.SCREEN_NAME, IntroFragment.SCREEN_CLASS, false, true, false, false);
    }
}
