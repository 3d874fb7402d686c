/*
 * Default handling of ViewerActivity events: most methods forward straight to a method on the
 * activity or start another screen, and the permission events delegate to ActivityCompat. Next,
 * previous and set-page requests behave alike, each passing the index it was given to changePage,
 * so the event itself carries the target page rather than a direction.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import net.zalsatia.tiffviewer.about.AboutActivity;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.model.RequestPermissionsEvent;
import net.zalsatia.tiffviewer.model.ShouldProvideRationaleEvent;
import net.zalsatia.tiffviewer.system.ApplicationSettings;
import net.zalsatia.tiffviewer.tasks.DownloadResult;
import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;

public class ViewerActivityEventHandler implements IViewerActivityEventHandler {

    @Override
    public void onShowOpenUrlDialogEvent(@NonNull ViewerActivity activity) {
        activity.showOpenUrlDialog();
    }

    @Override
    public void onFragmentChangedEvent(@NonNull ViewerActivity activity, ActivateFragmentCommand eventData) {
        activity.onFragmentChanged();
    }

    @Override
    public void onNextPageRequestedEvent(@NonNull ViewerActivity activity, Integer activeItem) {
        // The index is used as given; no increment happens here, the raiser of the event has
        // already computed the next page.
        activity.changePage(activeItem);
    }

    @Override
    public void onOpenFileFromIntentEvent(@NonNull ViewerActivity activity, Intent eventData) {

    }

    @Override
    public void onOpenFileFromUrlEvent(@NonNull ViewerActivity activity, Uri eventData) {

    }

    @Override
    public void onPrevPageRequestedEvent(@NonNull ViewerActivity activity, Integer activeItem) {
        activity.changePage(activeItem);
    }

    @Override
    public void onRequestPermissionsEvent(@NonNull ViewerActivity activity, RequestPermissionsEvent eventData, int requestCode) {
        AppLog.d("ViewerActivityEventHandler.onRequestPermissionsEvent()");
        if (eventData != null) {
            // A null event is ignored; requestCode is passed unchanged so the activity's
            // onRequestPermissionsResult can tell which request is being answered.
            ActivityCompat.requestPermissions(activity, eventData.getPermissions(), requestCode);
        }
    }

    @Override
    public void onSetPageRequestedEvent(@NonNull ViewerActivity activity, Integer activeItem) {
        activity.changePage(activeItem);
    }

    @Override
    public void onShouldProvideRationaleEvent(@NonNull ViewerActivity activity, ShouldProvideRationaleEvent eventData) {
        if (eventData != null) {
            // The system's rationale answer is stored back into the event, so the caller reads it
            // from eventData after this returns; a null event is ignored.
            eventData.setResult(ActivityCompat.shouldShowRequestPermissionRationale(activity, eventData.getPermission()));
        }
    }

    @Override
    public void onShowAboutActivityEvent(@NonNull ViewerActivity activity) {
        AboutActivity.startActivity(activity);
    }

    @Override
    public void onShowApplicationSettingsEvent(@NonNull ViewerActivity activity) {
        ApplicationSettings.startActivity(activity);
    }

    @Override
    public void onShowOpenFileDialogEvent(@NonNull ViewerActivity activity, String eventData) {
        // The data string is not used; the activity shows its open-file dialog regardless of its
        // value.
        activity.showOpenFileDialog();
    }

    @Override
    public void onFinishRequestedEvent(@NonNull ViewerActivity activity) {
        activity.finish();
    }

    @Override
    public void onCompletedEvent(@NonNull ViewerActivity activity, DownloadResult eventData) {

    }
}
