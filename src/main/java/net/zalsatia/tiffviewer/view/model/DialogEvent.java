/*
 * Immutable holder that carries one DialogResult from a dialog to whatever handles the event.
 */
package net.zalsatia.tiffviewer.view.model;

public class DialogEvent {

    private final DialogResult result;

    public DialogEvent(DialogResult result) {
        this.result = result;
    }

    public DialogResult getResult() {
        return result;
    }
}
