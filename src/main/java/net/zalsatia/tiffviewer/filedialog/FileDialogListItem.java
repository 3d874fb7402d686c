/*
 * Immutable value for one row of the file dialog list: label, path, icon resource id, ItemType
 * bits and an optional accessibility description. equals and hashCode compare all five fields
 * null-safely, so items built from the same values are interchangeable in collections.
 */
package net.zalsatia.tiffviewer.filedialog;

import android.support.annotation.NonNull;

public class FileDialogListItem {
    private final String label;
    private final String path;
    /**
     * Drawable resource id handed to ImageView.setImageResource by the adapter.
     */
    private final int image;
    /**
     * ItemType bits that the adapter ANDs with its enabled mask; a value of 0 never matches, so
     * such a row is never enabled.
     */
    private final int type;
    /**
     * May be null; the adapter then leaves the icon's description untouched.
     */
    private final String contentDescription;

    public FileDialogListItem(final String label, final String path,
                              final int image, final int type,
                              final String contentDescription) {
        this.label = label;
        this.path = path;
        this.image = image;
        this.type = type;
        this.contentDescription = contentDescription;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPath() {
        return this.path;
    }

    public int getImage() {
        return this.image;
    }

    public int getType() {
        return this.type;
    }

    public String getContentDescription() {
        return this.contentDescription;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain item.
        if (o == null || getClass() != o.getClass()) return false;

        final FileDialogListItem that = (FileDialogListItem)o;

        if (image != that.image) return false;
        if (type != that.type) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (contentDescription != null ? !contentDescription.equals(that.contentDescription) : that.contentDescription != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares with multiplier 31, so equal items hash equal;
        // null strings count as 0.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + image;
        result = 31 * result + type;
        result = 31 * result + (contentDescription != null ? contentDescription.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "FileDialogListItem{" +
                "label='" + label + '\'' +
                ", path='" + path + '\'' +
                ", image=" + image +
                ", type=" + type +
                ", contentDescription='" + contentDescription + '\'' +
                '}';
    }
}
