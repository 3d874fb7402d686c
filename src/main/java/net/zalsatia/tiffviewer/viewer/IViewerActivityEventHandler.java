/*
 * Contract for reacting to events raised by ViewerActivity: page navigation, open-file and
 * open-URL dialogs, opening from an Intent or Uri, permission requests, download completion,
 * finishing, and moving to the about or settings screens. Every method receives the activity
 * first, so an implementation needs no stored reference and acts on whichever instance raised the
 * event.
 */
package net.zalsatia.tiffviewer.viewer;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.zalsatia.tiffviewer.model.RequestPermissionsEvent;
import net.zalsatia.tiffviewer.model.ShouldProvideRationaleEvent;
import net.zalsatia.tiffviewer.tasks.DownloadResult;
import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;

public interface IViewerActivityEventHandler {

    void onCompletedEvent(@NonNull ViewerActivity activity, DownloadResult result);

    void onFinishRequestedEvent(@NonNull ViewerActivity activity);

    void onFragmentChangedEvent(@NonNull ViewerActivity activity, ActivateFragmentCommand eventData);

    /**
     * The Integer is the page index; ViewerActivityEventHandler passes it straight to
     * ViewerActivity.changePage, as it does for the previous and set-page events.
     */
    void onNextPageRequestedEvent(@NonNull ViewerActivity activity, Integer eventData);

    void onOpenFileFromIntentEvent(@NonNull ViewerActivity activity, Intent data);

    void onOpenFileFromUrlEvent(@NonNull ViewerActivity activity, Uri eventData);

    void onPrevPageRequestedEvent(@NonNull ViewerActivity activity, Integer eventData);

    /**
     * requestCode is handed on to the system permission request so the result callback can be
     * matched to this request.
     */
    void onRequestPermissionsEvent(@NonNull ViewerActivity activity, RequestPermissionsEvent eventData, int requestCode);

    void onSetPageRequestedEvent(@NonNull ViewerActivity activity, Integer eventData);

    /**
     * Implementations report their answer by writing it into eventData rather than returning it.
     */
    void onShouldProvideRationaleEvent(@NonNull ViewerActivity activity, ShouldProvideRationaleEvent eventData);

    void onShowAboutActivityEvent(@NonNull ViewerActivity activity);

    void onShowApplicationSettingsEvent(@NonNull ViewerActivity activity);

    void onShowOpenFileDialogEvent(@NonNull ViewerActivity activity, String data);

    void onShowOpenUrlDialogEvent(@NonNull ViewerActivity activity);
}
