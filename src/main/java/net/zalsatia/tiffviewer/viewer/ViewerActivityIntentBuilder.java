/*
 * Fluent builder for an explicit Intent that starts ViewerActivity, carrying an optional action
 * and data Uri plus the open-enabled and close-on-back extras. Setters return the builder for
 * chaining, getters expose the pending values, and build creates a new Intent on each call from
 * whatever values are set at that moment.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ViewerActivityIntentBuilder {

    private final Context context;
    private Uri data;
    private String action;
    /**
     * Defaults match those ViewerActivityIntent reads: open enabled, close-on-back off.
     */
    private boolean openEnabled = true;
    private boolean closeOnBack;

    public ViewerActivityIntentBuilder(Context context) {
        this.context = context;
    }

    public ViewerActivityIntentBuilder setData(Uri data) {
        this.data = data;
        return this;
    }

    public Uri getData() {
        return data;
    }

    public ViewerActivityIntentBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public ViewerActivityIntentBuilder setOpenEnabled(boolean value) {
        this.openEnabled = value;
        return this;
    }

    public boolean isOpenEnabled() {
        return openEnabled;
    }

    public ViewerActivityIntentBuilder setCloseOnBack(boolean value) {
        this.closeOnBack = value;
        return this;
    }

    public boolean isCloseOnBack() {
        return closeOnBack;
    }

    public Intent build() {
        final Intent result = new Intent(context, ViewerActivity.class);

        // A null action or data is skipped rather than set, leaving the Intent without one.
        if (action != null) {
            result.setAction(action);
        }

        if (data != null) {
            result.setData(data);
        }

        // Both extras are always written, even at their defaults, using the keys
        // ViewerActivityIntent reads.
        result.putExtra(ViewerActivityIntent.OPEN_ENABLED_EXTRA_KEY, openEnabled);
        result.putExtra(ViewerActivityIntent.CLOSE_ON_BACK_EXTRA_KEY, closeOnBack);

        return result;
    }
}
