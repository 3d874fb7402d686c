/*
 * Callback through which a fragment passes an untyped payload to its listener.
 */
package net.zalsatia.tiffviewer.view.model;

import android.support.v4.app.Fragment;

public interface OnFragmentEventListener {
    void onFragmentEvent(Fragment sender, Object data);
}
