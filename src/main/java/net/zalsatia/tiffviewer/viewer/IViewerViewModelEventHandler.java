/*
 * Contract for a permission check whose outcome the implementation writes back into the event
 * object.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Context;
import android.support.annotation.NonNull;

import net.zalsatia.tiffviewer.model.CheckPermissionEvent;

public interface IViewerViewModelEventHandler {

    void checkPermission(@NonNull Context context, CheckPermissionEvent eventData);
}
