package net.zalsatia.tiffviewer.model;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.MainThread;

import net.zalsatia.tiffviewer.graphics.SlicedBitmapDrawable;
import net.zalsatia.tiffviewer.tasks.DownloadProgress;
import net.zalsatia.tiffviewer.tasks.DownloadResult;
import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;

public interface IViewerViewModel {
    SlicedBitmapDrawable getBitmapDrawable();

    /**
     * Gets title to be displayed in action bar
     *
     * @return title to be displayed in action bar
     */
    String getTitle();

    /**
     * Gets subtitle to be displayed in action bar
     *
     * @return subtitle to be displayed in action bar
     */
    String getSubtitle();

    /**
     * Gets false if last page is currently displayed
     *
     * @return false if last page is currently displayed
     */
    boolean hasMorePages();

    /**
     * Sets current page without blocking UI thread
     *
     * @param pageNumber new page number
     * @return false if requested page is not exists
     */
    @MainThread
    boolean setPageAsync(int pageNumber);

    /**
     * Sets next page without blocking UI thread
     *
     * @return false if requested page is not exists
     */
    @MainThread
    boolean nextPageAsync();

    /**
     * Sets previous page without blocking UI thread
     *
     * @return false if requested page is not exists
     */
    @MainThread
    boolean prevPageAsync();

    /**
     * Closes current file
     */
    @MainThread
    void close();

    /**
     * Used to change default behavior of handling the "Back" button
     *
     * @return true if the back event was consumed, false if it was not
     */
    @MainThread
    boolean backPressed();

    /**
     * Gets Uri of currently opened TIFF file
     *
     * @return Uri corresponding to currently opened TIFF file
     */
    Uri getSourceUri();

    /**
     * Gets total number of pages in currently opened TIFF file
     *
     * @return total number of pages in currently opened TIFF file
     */
    int getPageCount();

    /**
     * Gets page index currently selected to be viewed
     *
     * @return page index currently selected to be viewed
     */
    int getPageIndex();

    /**
     * Registration is bound to owner. For this and the other observe methods that take an owner,
     * no matching remove method is declared.
     */
    @MainThread
    void observeCompletedEvent(LifecycleOwner owner, Observer<DownloadResult> observer);

    @MainThread
    void observeProgressEvent(LifecycleOwner owner, final Observer<DownloadProgress> observer);

    void setIntent(Intent intent);

    Intent getIntent();

    /**
     * Starts application about page
     */
    @MainThread
    void showAbout();

    /**
     * An Observer<Void> can only be handed null, so the call itself is the whole signal.
     */
    @MainThread
    void observeShowAboutActivityEvent(LifecycleOwner owner, Observer<Void> observer);

    @MainThread
    void observeShowOpenUrlDialogEvent(LifecycleOwner owner, Observer<Void> observer);

    @MainThread
    void observeOpenFileFromUrlEvent(LifecycleOwner owner, Observer<Uri> observer);

    /**
     * Starts process of opening TIFF file by downloading it from provided Uri
     *
     * @param uri Uri pointing to location of TIFF file to be downloaded and opened
     */
    @MainThread
    void openFileFromUrl(Uri uri);

    @MainThread
    void observeFinishRequestedEvent(LifecycleOwner owner, Observer<Void> observer);

    /**
     * Finishes application
     */
    @MainThread
    void finish();

    @MainThread
    void observeNextPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer);

    @MainThread
    void observePrevPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer);

    @MainThread
    void observeSetPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer);

    /**
     * Is called when application settings are changed by user in settings UI.
     */
    void handleChangedSettings();

    /**
     * Starts "Application settings" UI, provided by Android OS.
     */
    @MainThread
    void showApplicationSettings();

    @MainThread
    void observeShowApplicationSettingsEvent(LifecycleOwner owner, Observer<Void> observer);

    /**
     * Shows "Open file" dialog
     *
     * @param source Where the dialog was asked for, one of the ShowOpenFileDialogSource values
     */
    @MainThread
    void showOpenFileDialog(String source);

    @MainThread
    void observeOpenFileFromIntentEvent(LifecycleOwner owner, final Observer<Intent> observer);

    @MainThread
    void observeShowOpenFileDialogEvent(LifecycleOwner owner, Observer<String> observer);

    /**
     * Starts process of opening specified file
     *
     * @param filePath Path to file to be opened
     */
    @MainThread
    void openFileFromFileDialog(String filePath);

    @MainThread
    void openFileFromIntent(Intent intent);

    boolean isTiffFileOpen();

    /**
     * Gets whether to display menu items corresponding to opening file
     *
     * @return whether to display menu items corresponding to opening file
     */
    boolean isOpenFileVisible();

    /**
     * Gets whether to display menu items corresponding to opening url
     *
     * @return whether to display menu items corresponding to opening url
     */
    boolean isOpenUrlVisible();

    /**
     * Gets whether to display the menu container
     *
     * @return whether to display the menu container
     */
    boolean isMenuVisible();

    /**
     * Gets whether to display ad banner
     *
     * @return whether to display ad banner
     */
    boolean isAdBannerVisible();

    /**
     * Acceptance of the End User License Agreement
     *
     * @param eulaAccepted Whether the End User License Agreement is accepted.
     */
    @MainThread
    void acceptEula(boolean eulaAccepted);

    @MainThread
    void reload();

    /**
     * Determines whether to display the file dialog interstitial ad.
     *
     * @return Whether to display the file dialog interstitial ad
     */
    boolean isFileDialogInterstitialAdVisible();

    /**
     * Starts the "UI Open URL".
     */
    @MainThread
    void showOpenUrlDialog();

    /**
     * Reports which screen was shown
     *
     * @param activity The activity
     */
    @MainThread
    void reportCurrentScreen(Activity activity);

    /**
     * This takes no owner, so nothing unregisters the observer automatically. Pair each call with
     * removeShouldProvideRationaleEventObserver.
     */
    @MainThread
    void observeShouldProvideRationaleEvent(Observer<ShouldProvideRationaleEvent> observer);

    @MainThread
    void removeShouldProvideRationaleEventObserver(Observer<ShouldProvideRationaleEvent> observer);

    @MainThread
    void activateFragmentCommand();

    @MainThread
    void observeFragmentChangedEvent(LifecycleOwner owner, Observer<ActivateFragmentCommand> observer);

    ActivateFragmentCommand getActivateFragmentCommand();

    /**
     * The command passed back here has the same type that observeFragmentChangedEvent delivers and
     * getActivateFragmentCommand returns.
     */
    void onFragmentActivated(ActivateFragmentCommand params);

    void requestPermission();

    @MainThread
    void observeRequestPermissionsEvent(LifecycleOwner owner, Observer<RequestPermissionsEvent> observer);

    /**
     * permissions and grantResults are parallel arrays: grantResults[i] is the outcome for
     * permissions[i], as in Activity.onRequestPermissionsResult.
     */
    @MainThread
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
