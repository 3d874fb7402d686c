/*
 * Reads and edits the Intent attached to a ViewerActivity, fetching it through getIntent on every
 * call so an Intent replaced on the activity is picked up. Setters change that Intent in place and
 * do nothing when there is none; getters then return null, or 0 for the flags. resolveDataUri
 * picks the document Uri: the EXTRA_STREAM extra for ACTION_SEND, otherwise the Intent's data.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Intent;
import android.net.Uri;

public class ViewerActivityIntentWrapper {

    private ViewerActivity activity;

    public ViewerActivityIntentWrapper(ViewerActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Argument 'activity' must not be null.");
        }
        this.activity = activity;
    }

    public void setAction(String action) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setAction(action);
        }
    }

    public String getAction() {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getAction() : null;
    }

    public void setType(String type) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setType(type);
        }
    }

    public String getType() {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getType() : null;
    }

    public void setData(Uri data) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setData(data);
        }
    }

    public Uri getData() {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getData() : null;
    }

    public Uri resolveDataUri() {
        // Delegates to the static overload with the activity's current Intent.
        return resolveDataUri(activity.getIntent());
    }

    public int getFlags() {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getFlags() : 0;
    }

    public static Uri resolveDataUri(Intent intent) {
        if (intent != null) {
            // A share arrives as ACTION_SEND with the file in EXTRA_STREAM and usually no data,
            // while a view Intent carries it as data; a SEND without a stream extra yields null.
            return Intent.ACTION_SEND.equals(intent.getAction())
                    ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)
                    : intent.getData();
        }
        return null;
    }
}
