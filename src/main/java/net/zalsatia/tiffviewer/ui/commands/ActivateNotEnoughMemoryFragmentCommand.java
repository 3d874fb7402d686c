/*
 * Carries the amount of missing memory to NotEnoughMemoryFragmentFactory, which passes it to
 * NotEnoughMemoryFragment.newInstance. closeOnBack is false and the last two flags are true.
 */
package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.NotEnoughMemoryFragment;

public class ActivateNotEnoughMemoryFragmentCommand extends ActivateFragmentCommand {
    private final long missingMemorySize;

    public ActivateNotEnoughMemoryFragmentCommand(long missingMemorySize, boolean addToBackStack) {
        super(NotEnoughMemoryFragment.SCREEN_NAME, NotEnoughMemoryFragment.SCREEN_CLASS, addToBackStack, false, true, true);
        this.missingMemorySize = missingMemorySize;
    }
    public ActivateNotEnoughMemoryFragmentCommand(long missingMemorySize) {
        super(NotEnoughMemoryFragment.SCREEN_NAME, NotEnoughMemoryFragment.SCREEN_CLASS, false, false, true, true);
        this.missingMemorySize = missingMemorySize;
    }

    /**
     * Returns the value given to the constructor as missingMemorySize.
     */
    public long getLackingMemorySize() {
        return missingMemorySize;
    }
}
