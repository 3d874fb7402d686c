/*
 * Binds a list of FileDialogListItem rows to a list view, filling each row's text and icon from
 * one row layout. A bitmask of ItemType flags decides which rows are clickable: isEnabled tests
 * each item's type against it, and setEnabledItemTypes replaces it and calls notifyDataSetChanged
 * so the list redraws.
 */
package net.zalsatia.tiffviewer.filedialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;

import java.util.List;

public class FileDialogAdapter extends BaseAdapter {
    private Context context;
    private List<FileDialogListItem> items;
    /**
     * Starts as ItemType.ALL, so every row with a nonzero type is enabled until a caller narrows
     * the mask.
     */
    private int enabledItemTypes = ItemType.ALL;

    public FileDialogAdapter(@NonNull final Context context, @NonNull final List<FileDialogListItem> items) {
        if (context == null) {
            throw new NullPointerException("Argument 'context' must not be null.");
        }

        if (items == null) {
            throw new NullPointerException("Argument 'items' must not be null.");
        }

        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final FileDialogListItem item = items.get(position);

        // Inflates a new row only when the list has no recycled view to reuse.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.file_dialog_row, null);
        }

        // A null item skips binding, so a recycled row keeps its previous text and icon.
        if (item != null) {
            final TextView textView = convertView.findViewById(R.id.fdrowtext);
            final ImageView imageView = convertView.findViewById(R.id.fdrowimage);

            if (textView != null) {
                textView.setText(item.getLabel());
            }

            if (imageView != null) {
                imageView.setImageResource(item.getImage());

                if (item.getContentDescription() != null) {
                    imageView.setContentDescription(item.getContentDescription());
                }
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // One layout for every row, so any recycled view fits any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setEnabledItemTypes(final int enabledItemTypes) {
        this.enabledItemTypes = enabledItemTypes;
        this.notifyDataSetChanged();
    }

    public int getEnabledItemTypes() {
        return enabledItemTypes;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // True only when every ItemType bit is set; with mask FOLDER|FILE = 12 it returns false,
        // and the list then asks isEnabled for each row.
        return (enabledItemTypes & ItemType.ALL) == ItemType.ALL;
    }

    @Override
    public boolean isEnabled(final int position) {
        final FileDialogListItem item = items.get(position);

        // Example: with mask 12, a PARENT_FOLDER item gives 2 & 12 = 0 and is disabled, while a
        // FILE item gives 8 and is enabled.
        return item != null && ((item.getType() & enabledItemTypes) != 0);
    }
}
