/*
 * Checks whether the app holds the permission named in a CheckPermissionEvent and writes the raw
 * result code into the event for the caller to read; a null event is ignored.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.model.CheckPermissionEvent;

public class ViewerViewModelEventHandler implements IViewerViewModelEventHandler {

    @Override
    public void checkPermission(@NonNull Context context, CheckPermissionEvent eventData) {
        AppLog.d("ViewerViewModelEventHandler.checkPermission()");

        if (eventData != null) {
            final int selfPermission = ActivityCompat.checkSelfPermission(context, eventData.getPermission());
            // The log shows only granted or not as a boolean, while the event receives the full
            // code, PERMISSION_GRANTED or PERMISSION_DENIED.
            AppLog.d(String.format(" * selfPermission: %s", Boolean.toString(selfPermission == PackageManager.PERMISSION_GRANTED)));
            eventData.setResult(selfPermission);
        }
    }
}
