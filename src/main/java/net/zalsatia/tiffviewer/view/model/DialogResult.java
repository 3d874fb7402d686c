/*
 * The outcomes a dialog can report, including NONE alongside the button answers.
 */
package net.zalsatia.tiffviewer.view.model;

public enum DialogResult {
    NONE,
    OK,
    CANCEL,
    YES,
    NO
}
