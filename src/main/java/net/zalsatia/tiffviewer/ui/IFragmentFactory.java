package net.zalsatia.tiffviewer.ui;

import android.support.v4.app.Fragment;

/**
 * Creates a specific fragment based on a ActivateFragmentCommand.
 */
public interface IFragmentFactory {

    /**
     * Checks if thic factory can create fragment for the specified command.
     *
     * @param command The command to conduct a fragment
     * @return true, if this factory can create a fragment, false otherwise
     */
    boolean canHandle(ActivateFragmentCommand command);

    /**
     * Creates a fragment according to the specified activation command.
     *
     * @param currentFragment The current fragment being shown to user or null
     * @param command The command to conduct a fragment
     * @return The new fragment
     */
    Fragment create(Fragment currentFragment, ActivateFragmentCommand command);
}
