/*
 * Default select handler: puts the chosen path into the dialog's own intent as RESULT_PATH,
 * returns that intent with RESULT_OK, closes the dialog and reports the click handled.
 */
package net.zalsatia.tiffviewer.filedialog;

import android.app.Activity;

public class FileDialogEventHandler implements IFileDialogEventHandler {
    @Override
    public boolean onSelectClick(final FileDialog sender, final String path) {
        sender.getIntent().putExtra(FileDialogIntentExtra.RESULT_PATH, path);
        sender.setResult(Activity.RESULT_OK, sender.getIntent());
        sender.finish();
        return true;
    }
}
