/*
 * Carries a file error's title and message to FileErrorFragmentFactory, which passes them to
 * FileErrorFragment.newInstance. Both constructors pass false for closeOnBack and true for the
 * last two flags.
 */
package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.FileErrorFragment;

public class ActivateFileErrorFragmentCommand extends ActivateFragmentCommand {
    private final String title;
    private final String message;

    public ActivateFileErrorFragmentCommand(String title, String message, boolean addToBackStack) {
        super(FileErrorFragment.SCREEN_NAME, FileErrorFragment.SCREEN_CLASS, addToBackStack, false, true, true);
        this.title = title;
        this.message = message;
    }
    /**
     * Same as the three-argument form, with addToBackStack fixed at false.
     */
    public ActivateFileErrorFragmentCommand(String title, String message) {
        super(FileErrorFragment.SCREEN_NAME, FileErrorFragment.SCREEN_CLASS, false, false, true, true);
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }
    public String getMessage() {
        return message;
    }
}
