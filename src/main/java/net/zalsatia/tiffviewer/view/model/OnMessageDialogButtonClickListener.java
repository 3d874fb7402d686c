/*
 * Callback reporting which result a tagged message dialog produced when a button was pressed.
 */
package net.zalsatia.tiffviewer.view.model;

import android.support.v4.app.DialogFragment;

public interface OnMessageDialogButtonClickListener {
    void onMessageDialogButtonClick(String tag, DialogFragment dialog, DialogResult result);
}
