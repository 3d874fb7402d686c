/*
 * Inherits all behaviour from EditTextDialogFragment and adds no members of its own.
 */
package net.zalsatia.tiffviewer.view;

public class EditUrlDialogFragment extends EditTextDialogFragment {
}
