/*
 * Callback reporting that a tagged message dialog was cancelled, identified by its tag.
 */
package net.zalsatia.tiffviewer.view.model;

import android.support.v4.app.DialogFragment;

public interface OnMessageDialogCancelListener {
    void onMessageDialogCancel(String tag, DialogFragment dialog);
}
