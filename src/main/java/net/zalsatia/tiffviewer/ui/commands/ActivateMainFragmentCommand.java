/*
 * Requests the main screen, optionally with an alert title and message that MainFragmentFactory
 * passes to MainFragment.newInstance. Both constructors pass true for closeOnBack and for the last
 * two flags. Equality and hashing depend only on the two alert strings.
 */
package net.zalsatia.tiffviewer.ui.commands;

import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.MainFragment;

public class ActivateMainFragmentCommand extends ActivateFragmentCommand {
    private String alertTitle;
    private String alertMessage;

    public ActivateMainFragmentCommand(String alertTitle, String alertMessage, boolean addToBackStack) {
        super(MainFragment.SCREEN_NAME, MainFragment.SCREEN_CLASS, addToBackStack, true, true, true);
        this.alertTitle = alertTitle;
        this.alertMessage = alertMessage;
    }
    /**
     * Leaves both alert strings null.
     */
    public ActivateMainFragmentCommand() {
        super(MainFragment.SCREEN_NAME, MainFragment.SCREEN_CLASS, false, true, true, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ActivateMainFragmentCommand that = (ActivateMainFragmentCommand)o;

        // The superclass flags are not compared, so two commands with matching alerts are equal
        // even when one adds to the back stack and the other does not. A null string matches only
        // null.
        return (alertTitle != null ? alertTitle.equals(that.alertTitle) : that.alertTitle == null)
                && (alertMessage != null ? alertMessage.equals(that.alertMessage) : that.alertMessage == null);
    }

    @Override
    public int hashCode() {
        // A null string counts as 0, so a command with both alerts null hashes to 31 * 0 + 0 = 0.
        int result = alertTitle != null ? alertTitle.hashCode() : 0;
        result = 31 * result + (alertMessage != null ? alertMessage.hashCode() : 0);
        return result;
    }

    public String getAlertTitle() {
        return alertTitle;
    }
    public String getAlertMessage() {
        return alertMessage;
    }
}
