/*
 * Collects FileDialog options through chained setters and turns them into an Intent that starts
 * the FileDialog activity. Values sit in fields until build runs, so setters can come in any order
 * and build can be called again for further intents. build always writes the selection mode and
 * both select flags, but writes title, subtitle, start path, format filter and ad unit id only
 * when they were set, so the dialog finds those extras absent otherwise.
 */
package net.zalsatia.tiffviewer.filedialog;

import android.content.Context;
import android.content.Intent;

public class FileDialogIntentBuilder {
    private String title;
    private String subtitle;
    private String startPath;
    /**
     * With these defaults a plain builder opens an existing file: open mode, files selectable,
     * directories not.
     */
    private int selectionMode = FileSelectionMode.MODE_OPEN;
    private boolean canSelectDirectory = false;
    private boolean canSelectFile = true;
    private String[] formatFilter;
    private String interstitialAdUnitId;

    public FileDialogIntentBuilder setTitle(final String title) {
        this.title = title;

        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public FileDialogIntentBuilder setSubtitle(final String subtitle) {
        this.subtitle = subtitle;

        return this;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public FileDialogIntentBuilder setStartPath(final String startPath) {
        this.startPath = startPath;

        return this;
    }

    public String getStartPath() {
        return this.startPath;
    }

    public FileDialogIntentBuilder setSelectionMode(final int selectionMode) {
        this.selectionMode = selectionMode;

        return this;
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    public FileDialogIntentBuilder setCanSelectDirectory(final boolean canSelectDirectory) {
        this.canSelectDirectory = canSelectDirectory;

        return this;
    }

    public boolean getCanSelectDirectory() {
        return this.canSelectDirectory;
    }

    public FileDialogIntentBuilder setCanSelectFile(final boolean canSelectFile) {
        this.canSelectFile = canSelectFile;

        return this;
    }

    public boolean getCanSelectFile() {
        return this.canSelectFile;
    }

    /**
     * The array is kept by reference, so later changes the caller makes to it show up in the next
     * build.
     */
    public FileDialogIntentBuilder setFormatFilter(final String[] formatFilter) {
        this.formatFilter = formatFilter;

        return this;
    }

    public String[] getFormatFilter() {
        return this.formatFilter;
    }

    public String getInterstitialAdUnitId() {
        return this.interstitialAdUnitId;
    }

    public FileDialogIntentBuilder setInterstitialAdUnitId(final String interstitialAdUnitId) {
        this.interstitialAdUnitId = interstitialAdUnitId;

        return this;
    }

    /**
     * Each call makes a fresh Intent from the current field values.
     */
    public Intent build(final Context context) {
        final Intent intent = new Intent(context, FileDialog.class);

        if (this.title != null) {
            intent.putExtra(FileDialogIntentExtra.ACTIVITY_TITLE, this.title);
        }

        if (this.subtitle != null) {
            intent.putExtra(FileDialogIntentExtra.ACTIVITY_SUBTITLE, this.subtitle);
        }

        if (this.startPath != null) {
            intent.putExtra(FileDialogIntentExtra.START_PATH, this.startPath);
        }

        intent.putExtra(FileDialogIntentExtra.SELECTION_MODE, this.selectionMode);
        intent.putExtra(FileDialogIntentExtra.CAN_SELECT_DIRECTORY, this.canSelectDirectory);
        intent.putExtra(FileDialogIntentExtra.CAN_SELECT_FILE, this.canSelectFile);

        // A String[] is stored as a string-array extra, read back with getStringArrayExtra.
        if (this.formatFilter != null) {
            intent.putExtra(FileDialogIntentExtra.FORMAT_FILTER, this.formatFilter);
        }

        if (this.interstitialAdUnitId != null) {
            intent.putExtra(FileDialogIntentExtra.INTERSTITIAL_AD_UNIT_ID, this.interstitialAdUnitId);
        }

        return intent;
    }
}
