/*
 * The button sets a message dialog can show; each set determines its labels and results.
 */
package net.zalsatia.tiffviewer.view;

public enum MessageDialogButtons {
    OK,
    OK_CANCEL,
    YES_NO
}
