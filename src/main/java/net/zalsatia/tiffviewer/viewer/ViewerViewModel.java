/*
 * Runs the TIFF viewer screen as an Android view model: it chooses which fragment the UI shows,
 * opens documents, and sends one-shot events that the activity observes. A document arrives from
 * an intent, the file dialog or a URL, and each path leads into openUri or tryOpenFile. These
 * close or replace the current document, open the new one through the shared tiffFileManager,
 * report analytics, and activate the image-viewer command with a new fileId. URIs other than file:
 * are copied to a temporary file by a DownloadAsyncTask, and its result comes back in onCompleted.
 * Failures go to onException, which stores lastException and shows an error command;
 * createCurrentFragmentCommand later rebuilds the screen by checking EULA acceptance, storage
 * permission, any pending intent URI, lastException and open state, in that order.
 */
package net.zalsatia.tiffviewer.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import net.zalsatia.libtiffjni.TiffCompressionFormatter;
import net.zalsatia.libtiffjni.TiffDirectoryInfo;
import net.zalsatia.libtiffjni.TiffException;
import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.ViewerApplication;
import net.zalsatia.tiffviewer.analytics.middle.DefaultAnalyticsClientFactory;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;
import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;
import net.zalsatia.tiffviewer.analytics.model.TiffPageInfo;
import net.zalsatia.tiffviewer.eula.EulaUtil;
import net.zalsatia.tiffviewer.graphics.SlicedBitmapDrawable;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;
import net.zalsatia.tiffviewer.io.BytesToFileCopierWriteException;
import net.zalsatia.tiffviewer.io.DirectoryManager;
import net.zalsatia.tiffviewer.io.StorageType;
import net.zalsatia.tiffviewer.io.UriUtil;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.memory.IMemoryInfoManager;
import net.zalsatia.tiffviewer.model.CheckPermissionEvent;
import net.zalsatia.tiffviewer.model.IViewerViewModel;
import net.zalsatia.tiffviewer.model.RequestPermissionsEvent;
import net.zalsatia.tiffviewer.model.ShouldProvideRationaleEvent;
import net.zalsatia.tiffviewer.model.UnsupportedUriException;
import net.zalsatia.tiffviewer.remoteconfig.RemoteConfigParameter;
import net.zalsatia.tiffviewer.settings.SettingsKey;
import net.zalsatia.tiffviewer.tasks.DownloadAsyncTask;
import net.zalsatia.tiffviewer.tasks.DownloadParams;
import net.zalsatia.tiffviewer.tasks.DownloadProgress;
import net.zalsatia.tiffviewer.tasks.DownloadResult;
import net.zalsatia.tiffviewer.text.IntentFormatter;
import net.zalsatia.tiffviewer.tiff.ITiffFileManager;
import net.zalsatia.tiffviewer.tiff.ITiffFileManagerFactory;
import net.zalsatia.tiffviewer.tiff.TiffBitmapSliceFactory;
import net.zalsatia.tiffviewer.tiff.TiffFileManagerFactory;
import net.zalsatia.tiffviewer.tiff.TiffNotEnoughMemoryException;
import net.zalsatia.tiffviewer.ui.ActivateFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateAppSettingsFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateFileErrorFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateGrantPermissionFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateImageViewerFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateIntroFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateLoadingDocumentFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateMainFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivateNotEnoughMemoryFragmentCommand;
import net.zalsatia.tiffviewer.ui.commands.ActivatePageErrorFragmentCommand;
import net.zalsatia.tiffviewer.util.SingleLiveEvent;

public class ViewerViewModel extends AndroidViewModel implements IViewerViewModel {
    /**
     * Turns the memory-class values into bytes in tryReportAllocatedBitmapMemory, and is also the
     * smallest deficit the not-enough-memory screen is given.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * The only permission this class checks, requests or asks a rationale for: checkPermission,
     * requestPermission and shouldProvideRationale all use it.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The static factories are read once, in the constructor, so replacing one through its setter
     * only affects view models created afterwards.
     */
    private static ITiffFileManagerFactory tiffFileManagerFactory = new TiffFileManagerFactory(new TiffBitmapSliceFactory());
    /**
     * When this is null, analyticsClient becomes null and the tryReport* helpers report nothing.
     */
    private static IAnalyticsClientFactory analyticsClientFactory = new DefaultAnalyticsClientFactory();
    /**
     * Performs the permission check for checkPermission by filling in the result of the
     * CheckPermissionEvent it receives.
     */
    private static IViewerViewModelEventHandler eventHandler = new ViewerViewModelEventHandler();

    private final ITiffFileManager tiffFileManager;
    private final IAnalyticsClient analyticsClient;
    private final DocumentTitleResolver documentTitleResolver;
    private final ViewerApplication viewerApplication;
    private final DirectoryManager temporaryDirectoryManager;
    private final IMemoryInfoManager memoryInfoManager;
    private final StorageType temporaryStorageType;
    private final FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Set as soon as an open starts, reset by tryOpenFile from the open state, and cleared on
     * download failure and in finish; getTitle derives the title from it.
     */
    private Uri sourceUri;
    private Intent intent;
    private boolean openEnabled = true;
    /**
     * Records which path brought the current document in; close reports it before finish clears
     * it.
     */
    private String imageFileSource;
    private DownloadAsyncTask downloadAsyncTask;
    /**
     * Set only in onCompleted after a successful copy. The local variable of the same name in
     * openUri does not touch this field. It is deleted on the next openUri or finish.
     */
    private File temporaryTiffFile;
    /**
     * The screen currently shown. Menu and ad visibility, reportCurrentScreen and backPressed all
     * read it.
     */
    private ActivateFragmentCommand activateFragmentCommand;
    /**
     * Set by onException and cleared by each successful open, reload and finish. While it is
     * non-null, createCurrentFragmentCommand keeps rebuilding an error screen instead of the
     * viewer or the main screen.
     */
    private Throwable lastException;
    /**
     * Makes sure the intent's URI is opened once per setIntent; setIntent and finish both reset it
     * to false.
     */
    private boolean intentUriHandled;
    /**
     * Taken from the last intent and copied into every image-viewer command that
     * createActivateImageViewerFragmentCommand builds.
     */
    private boolean closeOnBack;
    private Uri intentUri;
    /**
     * Becomes true after the first permission result that has grant entries. Together with the
     * rationale answer, it separates a first-time request (grant screen) from a denial that cannot
     * be asked again (app settings screen).
     */
    private boolean permissionRequested;
    /**
     * Rolled again each time showOpenFileDialog runs, using the remote-config rate.
     */
    private boolean fileDialogInterstitialAdVisibility;
    /**
     * Grows by one on each successful open or reload. setPageAsync and the rebuilt viewer command
     * reuse the current value, so a page change keeps the same id.
     */
    private int fileId;

    /**
     * Each SingleLiveEvent delivers a value once to the observers registered through the matching
     * observe* method.
     */
    private final SingleLiveEvent<String> showOpenFileDialogEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> showOpenUrlDialogEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Uri> openFileFromUrlEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Intent> openFileFromIntentEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<ActivateFragmentCommand> fragmentChangedEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> nextPageRequestedEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> prevPageRequestedEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> setPageRequestedEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<RequestPermissionsEvent> requestPermissionsEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<ShouldProvideRationaleEvent> shouldProvideRationaleEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> showApplicationSettingsEvent = new SingleLiveEvent<>();
    /**
     * Fires after every download outcome, and also with a DownloadResult built in onHandleUri when
     * a URI is rejected before any download.
     */
    private final SingleLiveEvent<DownloadResult> completedEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<DownloadProgress> progressEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> showAboutActivityEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> finishRequestedEvent = new SingleLiveEvent<>();

    public static ITiffFileManagerFactory getTiffFileManagerFactory() {
        return tiffFileManagerFactory;
    }

    /**
     * Only affects instances constructed later, because each constructor calls create once and
     * keeps the result.
     */
    public static void setTiffFileManagerFactory(ITiffFileManagerFactory value) {
        tiffFileManagerFactory = value;
    }

    public static IAnalyticsClientFactory getAnalyticsClientFactory() {
        return analyticsClientFactory;
    }

    /**
     * Setting null makes later instances have no analytics client.
     */
    public static void setAnalyticsClientFactory(IAnalyticsClientFactory value) {
        AppLog.d("ViewerViewModel.setAnalyticsClientFactory()");
        analyticsClientFactory = value;
    }

    public static IViewerViewModelEventHandler getEventHandler() { return eventHandler; }
    public static void setEventHandler(IViewerViewModelEventHandler value) { eventHandler = value; }

    /**
     * Builds the per-instance collaborators from the static factories as they stand at this
     * moment. It also takes the shared temporary directory, memory info, storage type and remote
     * config from the application.
     */
    public ViewerViewModel(Application application) {
        super(application);
        AppLog.d("ViewerViewModel.ctor()");
        // The cast needs the running Application to be a ViewerApplication; any other type throws
        // ClassCastException here.
        viewerApplication = (ViewerApplication)application;
        Context context = application.getApplicationContext();
        tiffFileManager = tiffFileManagerFactory.create(context);
        documentTitleResolver = new DocumentTitleResolver(context, R.string.viewer_activity_label, R.string.untitled_document);
        temporaryDirectoryManager = viewerApplication.getTemporaryDirectoryManager();
        memoryInfoManager = viewerApplication.getMemoryInfoManager();
        temporaryStorageType = viewerApplication.getTemporaryStorageType();
        firebaseRemoteConfig = viewerApplication.getFirebaseRemoteConfig();

        analyticsClient = analyticsClientFactory != null
                ? analyticsClientFactory.create(context)
                : null;
    }

    /**
     * Saves the choice first, because createCurrentFragmentCommand reads it back through EulaUtil.
     * Accepting rebuilds the screen, which may lead to the permission screen or open a pending
     * intent URI; declining asks the activity to finish.
     */
    @Override
    @MainThread
    public void acceptEula(boolean value) {
        AppLog.d(String.format("ViewerViewModel.acceptEula(accept: %s)", Boolean.toString(value)));
        EulaUtil.setEulaAccepted(getApplicationContext(), value);
        if (value) {
            activateFragmentCommand();
        } else {
            finishRequestedEvent.call();
        }
    }

    /**
     * The ad visibility is rolled before the event fires, so an observer that reads
     * isFileDialogInterstitialAdVisible while handling this event sees the new value.
     */
    @Override
    @MainThread
    public void showOpenFileDialog(String source) {
        AppLog.d("ViewerViewModel.showOpenFileDialog()");
        tryReportShowOpenFileDialog(source);
        evaluateRemoteConfigParameters();
        showOpenFileDialogEvent.call(source);
    }

    /**
     * cancel() runs before the open, so a copy still downloading completes as canceled, which
     * onCompleted ignores, and does not replace this file. The file always opens at page 0.
     */
    @Override
    @MainThread
    public void openFileFromFileDialog(String filePath) {
        AppLog.d("ViewerViewModel.openFileFromFileDialog()");
        tryReportOpenFileFromFileDialog();
        imageFileSource = ImageFileSource.FILE_DIALOG;
        cancel();
        tryOpenFile(filePath, 0);
    }

    @Override
    @MainThread
    public void showOpenUrlDialog() {
        AppLog.d("ViewerViewModel.showOpenUrlDialog()");
        tryReportShowOpenUrlDialog();
        showOpenUrlDialogEvent.call();
    }

    /**
     * The event fires before onHandleUri, so observers see the request even when openUri then
     * rejects the URI or fails.
     */
    @Override
    @MainThread
    public void openFileFromUrl(Uri uri) {
        AppLog.d("ViewerViewModel.openFileFromUrl()");
        tryReportOpenFileFromUrl(uri);
        imageFileSource = ImageFileSource.URL;
        openFileFromUrlEvent.call(uri);
        onHandleUri(uri);
    }

    /**
     * Only stores the intent and rebuilds the screen. The URI is opened only if the EULA is
     * accepted and permission is granted; otherwise it stays pending, with intentUriHandled false,
     * until a later call to activateFragmentCommand.
     */
    @Override
    @MainThread
    public void openFileFromIntent(Intent intent) {
        AppLog.d("ViewerViewModel.openFileFromIntent()");
        setIntent(intent);
        activateFragmentCommand();
    }

    /**
     * Does nothing when no document is open. A successful reopen gets a new fileId, unlike a page
     * change, and any failure goes to onException.
     */
    @Override
    @MainThread
    public void reload() {
        AppLog.d("ViewerViewModel.reload()");
        try {
            if (tiffFileManager.isOpen()) {
                IPerformanceTrace trace = analyticsClient.newTiffPageOpenTrace(true);
                tiffFileManager.reopen();
                trace.stop();
                lastException = null;
                tryReportTiffFileOpened();
                tryReportTiffPageOpened();
                tryReportAllocatedBitmapMemory();
                activateFragmentCommand(createActivateImageViewerFragmentCommand(newFileId()));
            }
        } catch (Throwable exception) {
            AppLog.e("ViewerViewModel", "Exception", exception);
            onException("ViewerViewModel.reload()", exception);
        }
    }

    /**
     * Setting the same intent again resets intentUriHandled, so its URI opens again on the next
     * rebuild. imageFileSource becomes INTENT even when the intent has no data URI.
     */
    @Override
    public void setIntent(Intent intent) {
        AppLog.d(String.format("ViewerViewModel.setIntent(intent: { %s })", IntentFormatter.format(intent, Locale.US)));
        this.intent = intent;
        this.intentUri = ViewerActivityIntentWrapper.resolveDataUri(this.intent);
        this.intentUriHandled = false;
        openEnabled = ViewerActivityIntent.isOpenEnabled(intent);
        closeOnBack = ViewerActivityIntent.isCloseOnBack(intent);
        imageFileSource = ImageFileSource.INTENT;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public boolean isTiffFileOpen() {
        return tiffFileManager.isOpen();
    }

    @Override
    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * True only for an open document with at least two pages.
     */
    @Override
    public boolean hasMorePages() {
        return isTiffFileOpen() && tiffFileManager.getPageCount() > 1;
    }

    /**
     * Only asks for the next page and does not change it; changing it is done by setPageAsync.
     * Example with three pages: at index 1 the event carries 2 and true is returned; at index 2, 3
     * < 3 fails and false is returned.
     */
    @Override
    @MainThread
    public boolean nextPageAsync() {
        AppLog.d("ViewerViewModel.nextPageAsync()");
        if (tiffFileManager.isOpen() && (tiffFileManager.getPageIndex() + 1) < tiffFileManager.getPageCount()) {
            nextPageRequestedEvent.call(tiffFileManager.getPageIndex() + 1);
            return true;
        }

        return false;
    }

    /**
     * Asks for index−1; at index 0, or with no document open, nothing fires and the result is
     * false.
     */
    @Override
    @MainThread
    public boolean prevPageAsync() {
        AppLog.d("ViewerViewModel.prevPageAsync()");
        if (tiffFileManager.isOpen() && tiffFileManager.getPageIndex() > 0) {
            prevPageRequestedEvent.call(tiffFileManager.getPageIndex() - 1);
            return true;
        }

        return false;
    }

    /**
     * Asking for the index already shown returns false without work. Success needs changePage to
     * return true and a loaded bitmap. It keeps the current fileId and fires setPageRequestedEvent
     * with the index the manager reports afterwards; any other outcome returns false.
     */
    @Override
    @MainThread
    public boolean setPageAsync(int value) {
        AppLog.d("ViewerViewModel.setPageAsync()");
        if (value != tiffFileManager.getPageIndex()) {
            try {
                IPerformanceTrace trace = analyticsClient.newTiffPageOpenTrace(true);
                if (tiffFileManager.changePage(value) && this.isBitmapLoaded()) {
                    trace.stop();
                    tryReportTiffPageOpened();
                    tryReportAllocatedBitmapMemory();
                    activateFragmentCommand(createActivateImageViewerFragmentCommand(fileId));
                    setPageRequestedEvent.call(tiffFileManager.getPageIndex());
                    return true;
                }
            } catch (Throwable exception) {
                AppLog.e("ViewerActivity", "Exception", exception);
                onException("ViewerViewModel.setPage()", exception);
            }
        }

        return false;
    }

    @Override
    public int getPageIndex() {
        return tiffFileManager.getPageIndex();
    }

    @Override
    public int getPageCount() {
        return tiffFileManager.getPageCount();
    }

    /**
     * sourceUri is null when nothing is open, after a failed open or after finish; in those cases
     * the resolver receives null.
     */
    @Override
    public String getTitle() {
        return documentTitleResolver.getTitle(this.sourceUri);
    }

    @Override
    public String getSubtitle() {
        // Describes the directory of the current page; it is null when no document is open or the
        // manager has no directory info.
        if (isTiffFileOpen() && tiffFileManager.getTiffDirectoryInfo() != null) {
            return tiffFileManager.getTiffDirectoryInfo().toShortString();
        }

        return null;
    }

    /**
     * The report has to come before finish, because finish clears imageFileSource. The main screen
     * is activated afterwards, so it replaces whatever screen finish left in place.
     */
    @Override
    @MainThread
    public void close() {
        AppLog.d("ViewerViewModel.close()");
        if (this.imageFileSource != null) {
            tryReportBackFromImageViewer(this.imageFileSource);
        }

        finish();
        activateFragmentCommand(new ActivateMainFragmentCommand());
    }

    /**
     * Clears the intent state so a pending intent URI is not opened again. Then it cancels any
     * download, closes the document and deletes the temporary copy. It does not change the current
     * fragment command.
     */
    @Override
    @MainThread
    public void finish() {
        AppLog.d("ViewerViewModel.finish()");
        this.intent = null;
        this.intentUri = null;
        this.intentUriHandled = false;
        this.sourceUri = null;
        this.lastException = null;
        this.imageFileSource = null;
        cancel();
        tiffFileManager.close();
        deleteTemporaryTiffFile();
    }

    @Override
    @MainThread
    public void showAbout() {
        AppLog.d("ViewerViewModel.showAbout()");
        showAboutActivityEvent.call();
    }

    @Override
    @MainThread
    public void showApplicationSettings() {
        AppLog.d("ViewerViewModel.showApplicationSettings()");
        showApplicationSettingsEvent.call();
    }

    /**
     * The answer comes back through onRequestPermissionsResult.
     */
    @Override
    @MainThread
    public void requestPermission() {
        AppLog.d("ViewerViewModel.requestPermission()");

        RequestPermissionsEvent event = new RequestPermissionsEvent(new String[] { EXTERNAL_STORAGE_PERMISSION });
        requestPermissionsEvent.call(event);
    }

    /**
     * A null or empty grantResults array is ignored and leaves permissionRequested unchanged. Only
     * the first entry is read, because requestPermission asks for a single permission.
     */
    @Override
    @MainThread
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        AppLog.d("ViewerViewModel.onRequestPermissionsResult()");
        if (grantResults != null && grantResults.length > 0) {
            permissionRequested = true;
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            onPermissionResult(permissionGranted);
        }
    }

    /**
     * Does nothing until a fragment command has been activated.
     */
    @Override
    @MainThread
    public void reportCurrentScreen(Activity activity) {
        ActivateFragmentCommand command = getActivateFragmentCommand();
        if (command != null) {
            String screenName = command.getScreenName();
            String screenClass = command.getScreenClass();
            analyticsClient.tryReportScreen(activity, screenName, screenClass);
        }
    }

    @Override
    public boolean isMenuVisible() {
        return this.activateFragmentCommand != null
                && this.activateFragmentCommand.isMenuVisible();
    }

    /**
     * Hidden while a document is open or while the manager still holds an open exception;
     * isOpenUrlVisible uses the same rule.
     */
    @Override
    public boolean isOpenFileVisible() {
        return !tiffFileManager.isOpen() && tiffFileManager.getException() == null;
    }

    @Override
    public boolean isOpenUrlVisible() {
        return !tiffFileManager.isOpen() && tiffFileManager.getException() == null;
    }

    @Override
    public boolean isAdBannerVisible() {
        return this.activateFragmentCommand != null
                && this.activateFragmentCommand.isAdBannerVisible();
    }

    @Override
    public boolean isFileDialogInterstitialAdVisible() {
        return fileDialogInterstitialAdVisibility;
    }

    @Override
    @MainThread
    public void observeShowOpenFileDialogEvent(LifecycleOwner owner, Observer<String> observer) {
        AppLog.d("ViewerViewModel.observeShowOpenFileDialogEvent()");
        showOpenFileDialogEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeShowOpenUrlDialogEvent(LifecycleOwner owner, Observer<Void> observer) {
        AppLog.d("ViewerViewModel.observeShowOpenUrlDialogEvent()");
        showOpenUrlDialogEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeOpenFileFromUrlEvent(LifecycleOwner owner, Observer<Uri> observer) {
        AppLog.d("ViewerViewModel.observeOpenFileFromUrlEvent()");
        openFileFromUrlEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeOpenFileFromIntentEvent(LifecycleOwner owner, Observer<Intent> observer) {
        AppLog.d("ViewerViewModel.observeOpenFileFromIntentEvent()");
        openFileFromIntentEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeFragmentChangedEvent(LifecycleOwner owner, Observer<ActivateFragmentCommand> observer) {
        AppLog.d("ViewerViewModel.observeFragmentChangedEvent()");
        fragmentChangedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeNextPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer) {
        AppLog.d("ViewerViewModel.observeNextPageRequestedEvent()");
        nextPageRequestedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observePrevPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer) {
        AppLog.d("ViewerViewModel.observePrevPageRequestedEvent()");
        prevPageRequestedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeSetPageRequestedEvent(LifecycleOwner owner, Observer<Integer> observer) {
        AppLog.d("ViewerViewModel.observeSetPageRequestedEvent()");
        setPageRequestedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeShowAboutActivityEvent(LifecycleOwner owner, Observer<Void> observer) {
        AppLog.d("ViewerViewModel.observeShowAboutActivityEvent()");
        showAboutActivityEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeFinishRequestedEvent(LifecycleOwner owner, Observer<Void> observer) {
        AppLog.d("ViewerViewModel.observeFinishRequested()");
        finishRequestedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeRequestPermissionsEvent(LifecycleOwner owner, Observer<RequestPermissionsEvent> observer) {
        AppLog.d("ViewerViewModel.observeRequestPermissionsEvent()");
        requestPermissionsEvent.observe(owner, observer);
    }

    /**
     * Uses observeForever, which is not bound to a lifecycle, so the caller must remove the
     * observer through removeShouldProvideRationaleEventObserver. shouldProvideRationale depends
     * on this observer filling in the event's result.
     */
    @Override
    @MainThread
    public void observeShouldProvideRationaleEvent(final Observer<ShouldProvideRationaleEvent> observer) {
        AppLog.d("ViewerViewModel.observeShouldProvideRationaleEvent()");
        shouldProvideRationaleEvent.observeForever(observer);
    }

    @Override
    @MainThread
    public void removeShouldProvideRationaleEventObserver(final Observer<ShouldProvideRationaleEvent> observer) {
        AppLog.d("ViewerViewModel.removeShouldProvideRationaleEventObserver()");
        shouldProvideRationaleEvent.removeObserver(observer);
    }

    @Override
    @MainThread
    public void observeShowApplicationSettingsEvent(LifecycleOwner owner, Observer<Void> observer) {
        AppLog.d("ViewerViewModel.observeShowApplicationSettingsEvent()");
        showApplicationSettingsEvent.observe(owner, observer);
    }

    /**
     * There are three cases. If the close_file_on_back resource is true, it returns true and
     * changes nothing. Otherwise, if the current command closes on back, finish runs and it
     * returns true. In any other case, close shows the main screen and it returns false.
     */
    @Override
    @MainThread
    public boolean backPressed() {
        boolean result;

        AppLog.d("ViewerViewModel.backPressed()");
        if (getCloseFileOnBack()) {
            result = true;
        } else {
            ActivateFragmentCommand command = getActivateFragmentCommand();
            if (command != null && command.isCloseOnBack()) {
                finish();
                result = true;
            } else {
                close();
                result = false;
            }
        }

        return result;
    }

    @Override
    @MainThread
    public void observeCompletedEvent(LifecycleOwner owner, Observer<DownloadResult> observer) {
        AppLog.d("ViewerViewModel.observeCompletedEvent()");
        completedEvent.observe(owner, observer);
    }

    @Override
    @MainThread
    public void observeProgressEvent(LifecycleOwner owner, Observer<DownloadProgress> observer) {
        AppLog.d("ViewerViewModel.observeProgressEvent()");
        progressEvent.observe(owner, observer);
    }

    /**
     * Releases the open document, any running download and the temporary copy when the view
     * model's scope ends.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        finish();
    }

    public boolean isBitmapLoaded() {
        return tiffFileManager.isBitmapLoaded();
    }

    @Override
    public SlicedBitmapDrawable getBitmapDrawable() {
        return tiffFileManager.getBitmapDrawable();
    }

    /**
     * Rebuilds the screen from the current permission state; as a side effect it may open a
     * pending intent URI.
     */
    @Override
    @MainThread
    public void activateFragmentCommand() {
        AppLog.d("ViewerViewModel.activateFragmentCommand()");
        boolean permissionGranted = checkPermission();
        activateFragmentCommand(permissionGranted);
    }

    @Override
    public ActivateFragmentCommand getActivateFragmentCommand() {
        return activateFragmentCommand;
    }

    /**
     * Requests permission right away when the grant screen appears and no rationale is needed.
     * When a rationale is needed, the screen stays for the user to act on.
     */
    @Override
    public void onFragmentActivated(ActivateFragmentCommand command) {
        AppLog.d(String.format("ViewerViewModel.onFragmentActivated(%s)",
                (command != null ? command.toString() : "(null)")));
        if (command != null
                && command instanceof ActivateGrantPermissionFragmentCommand
                && !shouldProvideRationale()) {
            requestPermission();
        }
    }

    /**
     * The setting defaults to true when it was never saved, and it is passed to the manager as
     * bilinear filtering.
     */
    @Override
    public void handleChangedSettings() {
        AppLog.d("ViewerViewModel.handleChangedSettings()");
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final boolean highQuality = preferences.getBoolean(
                SettingsKey.HIGH_QUALITY_IMAGE_SCALING,
                true);

        tiffFileManager.setBilinearFiltering(highQuality);
    }

    public ITiffFileManager getTiffFileManager() {
        return tiffFileManager;
    }

    public ByteReaderFactory getByteReaderFactory() {
        return viewerApplication.getByteReaderFactory();
    }

    public IAnalyticsClient getAnalyticsClient() { return analyticsClient; }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    /**
     * Returns false only when the intent has no data URI. In that case the caller leaves
     * intentUriHandled false and activates no screen. It returns true even if the open later
     * fails, because onHandleUri handles failures itself.
     */
    private boolean openIntent() {
        AppLog.d("ViewerViewModel.openIntent()");
        AppLog.d(String.format(" * intent { %s }", IntentFormatter.format(this.intent, Locale.US)));
        if (this.intentUri == null) {
            return false;
        }

        tryReportOpenFileFromIntent(intent);

        boolean result = true;
        if (this.intentUri != null) {
            openFileFromIntentEvent.call(this.intent);
            onHandleUri(this.intentUri);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * An UnsupportedUriException gets an error screen and also a completedEvent with a
     * DownloadResult holding the exception, with a null file and trace, so completion observers
     * see an outcome for this URI. Other exceptions, such as an I/O failure while creating the
     * temporary file, only get the error screen.
     */
    private void onHandleUri(Uri uri) {
        AppLog.d(String.format("ViewerViewModel.onHandleUri(uri: '%s')", uri.toString()));
        try {
            openUri(uri);
        } catch (UnsupportedUriException exception) {
            onException("openUri", exception);
            if (completedEvent != null) {
                DownloadResult result = new DownloadResult(new DownloadParams(uri, null, null), exception, false, null);
                completedEvent.call(result);
            }
        } catch (Exception exception) {
            onException("openUri", exception);
        }
    }

    /**
     * Like every tryReport* helper, this returns whether the report was handed to the client, and
     * false only when there is no client. The exceptions are tryReportTiffFileOpened,
     * tryReportTiffPageOpened and tryReportAllocatedBitmapMemory, which have their own rules.
     */
    private boolean tryReportShowOpenFileDialog(String source) {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportShowOpenFileDialog(source);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private boolean tryReportOpenFileFromFileDialog() {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportOpenFileFromFileDialog();
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private boolean tryReportShowOpenUrlDialog() {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportShowOpenUrlDialog();
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private boolean tryReportBackFromImageViewer(String fileSource) {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportBackFromImageViewer(fileSource);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * A null intent is allowed: the report then carries null action and type, and flags of 0.
     */
    private boolean tryReportOpenFileFromIntent(Intent intent) {
        AppLog.d("viewerViewModel.tryReportOpenFileFromIntent()");
        boolean result;
        if (analyticsClient != null) {
            final Uri uri = ViewerActivityIntentWrapper.resolveDataUri(intent);
            final String action = (intent != null ? intent.getAction() : null);
            final String type = (intent != null ? intent.getType() : null);
            final int flags = (intent != null ? intent.getFlags() : 0);

            AppLog.d(String.format(" - uri: %s", uri));
            AppLog.d(String.format(" - action: %s", action));
            AppLog.d(String.format(" - type: %s", type));

            analyticsClient.tryReportOpenFileFromIntent(action, type, uri, flags);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private boolean tryReportOpenFileFromUrl(Uri uri) {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportOpenFileFromUrl(uri);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Reports the file's size on disk and its page count, and returns false when the path no
     * longer exists.
     */
    private boolean tryReportTiffFileOpened() {
        boolean result;

        if (analyticsClient != null) {
            File file = new File(tiffFileManager.getFilePath());
            if (!file.exists()) {
                result = false;
            } else {
                long length = file.length();
                long pageCount = tiffFileManager.getPageCount();

                analyticsClient.tryReportTiffFileOpened(length, pageCount);
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Uses the formatter's name for the compression code, or "Unknown" when it has none, followed
     * by the number. For example, if the formatter returns null for code 99, the label is "Unknown
     * (#99)". The return value is the client's own result.
     */
    private boolean tryReportTiffPageOpened() {
        boolean result;
        if (analyticsClient != null) {
            TiffDirectoryInfo info = tiffFileManager.getTiffDirectoryInfo();
            String compression = TiffCompressionFormatter.format(info.getCompression());
            if (compression == null) {
                compression = "Unknown";
            }

            String compressionCode = String.format(Locale.ROOT, "%s (#%d)", compression, info.getCompression());
            TiffPageInfo pageInfo = new TiffPageInfo(
                    info.getWidth(),
                    info.getHeight(),
                    info.getBitsPerSample(),
                    info.getSamplesPerPixel(),
                    compressionCode,
                    (double) info.getXResolution(),
                    (double) info.getYResolution());

            result = analyticsClient.tryReportTiffPageInfo(pageInfo);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Each ratio divides the drawable's byte count by a memory class converted to bytes. Example:
     * 50,331,648 bytes against a class of 192 (201,326,592 bytes) gives 0.25. A class of zero or
     * less leaves that ratio null; so does 2048, because multiplying it by MEGABYTE overflows int
     * to a negative value.
     */
    private boolean tryReportAllocatedBitmapMemory() {
        boolean result;

        final SlicedBitmapDrawable drawable = tiffFileManager.getBitmapDrawable();
        if (analyticsClient != null && drawable != null) {
            long byteCount = drawable.getByteCount();
            final int memoryClass = memoryInfoManager.getMemoryClass() * MEGABYTE;
            final int largeMemoryClass = memoryInfoManager.getLargeMemoryClass() * MEGABYTE;

            Double memoryUsageRatio = null;
            Double largeMemoryUsageRatio = null;

            if (memoryClass > 0) {
                memoryUsageRatio = (double) byteCount / memoryClass;
            }

            if (largeMemoryClass > 0) {
                largeMemoryUsageRatio = (double) byteCount / largeMemoryClass;
            }

            analyticsClient.tryReportAllocatedBitmapMemory(byteCount, memoryUsageRatio, largeMemoryUsageRatio);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private boolean tryReportException(String locationInfo, Throwable exception) {
        boolean result;
        if (analyticsClient != null) {
            analyticsClient.tryReportException(locationInfo, exception);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Stores the command first and then publishes it with setValue, which runs synchronously on
     * the main thread. Observers therefore already see the new value through
     * getActivateFragmentCommand. A null command is published as null.
     */
    private void activateFragmentCommand(ActivateFragmentCommand command) {
        AppLog.d(String.format("ViewerViewModel.activateFragmentCommand(command: %s)",
                command != null ? command.getClass().toString() : "(null)"));
        this.activateFragmentCommand = command;
        fragmentChangedEvent.setValue(command);
    }

    /**
     * A boolean resource; when it is true, backPressed returns true and changes nothing.
     */
    private boolean getCloseFileOnBack() {
        return getApplicationContext()
                .getResources()
                .getBoolean(R.bool.close_file_on_back);
    }

    /**
     * Always closes the current document, deletes its temporary copy and cancels a running download
     * first, so a failed open never leaves the old file showing and a late download opens nothing.
     * A null uri only closes. file: URIs open synchronously.
     * Schemes the ByteReaderFactory accepts are copied to a temporary file in the background, and
     * the outcome arrives in onCompleted. Anything else throws.
     */
    protected void openUri(final Uri uri) throws UnsupportedUriException, IOException {
        AppLog.d(String.format("ViewerViewModel.openUri(uri: '%s')", uri));
        final Context context = getApplicationContext();

        // The old document is closed and its copy deleted before the scheme check, so a rejected
        // URI still leaves no document open.
        tiffFileManager.close();
        deleteTemporaryTiffFile();
        cancel();

        if (uri != null) {
            final String scheme = uri.getScheme();
            final ByteReaderFactory byteReaderFactory = getByteReaderFactory();

            // For file: URIs the file is opened on the spot; tryOpenFile's finally then replaces
            // sourceUri according to whether the open succeeded.
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                sourceUri = uri;
                String filePath = UriUtil.tryDecodeFilePath(uri);
                tryOpenFile(filePath, 0);
            } else if (byteReaderFactory.canHandle(context, uri)) {
                sourceUri = uri;
                // The loading screen is activated before the temporary file is created and the
                // copy starts; onCompleted later replaces it with the viewer or an error screen.
                activateFragmentCommand(new ActivateLoadingDocumentFragmentCommand(false));
                // The copy goes into this new file through DownloadParams; onCompleted reads it
                // back from the result's params.
                final File temporaryTiffFile = temporaryDirectoryManager.createTemporaryFile(
                        getApplicationContext().getString(R.string.temporary_file_prefix),
                        getApplicationContext().getString(R.string.temporary_file_suffix));
                // The callbacks capture this view model, so the running task holds a reference to
                // it until the task finishes.
                downloadAsyncTask = new DownloadAsyncTask(
                        getApplicationContext(),
                        byteReaderFactory,
                        args -> this.onCompleted(args),
                        args -> this.onDownloadProgress(args));
                IPerformanceTrace trace = analyticsClient.newTiffFileDownloadTrace(false);
                downloadAsyncTask.execute(new DownloadParams(uri, temporaryTiffFile, trace));
            } else {
                // A URI with a scheme gets the unsupported-stream message, formatted with the
                // scheme and the URI. A URI without a scheme gets the invalid-URI message.
                String message;
                if (uri.getScheme() != null) {
                    message = String.format(context.getString(R.string.error_unsupported_stream_message), uri.getScheme(), uri);
                } else {
                    message = String.format(context.getString(R.string.error_invalid_uri_message), uri.toString());
                }

                throw new UnsupportedUriException(message);
            }
        }
    }

    /**
     * The inner finally runs whether open succeeds or throws, so sourceUri is null after any
     * failed open. The outer catch takes every Throwable, including OutOfMemoryError, shows the
     * error screen and returns false. All callers in this class pass page index 0.
     */
    private boolean tryOpenFile(final String filePath, int pageIndex) {
        boolean result;

        try {
            try {
                IPerformanceTrace trace = analyticsClient.newTiffPageOpenTrace(true);
                tiffFileManager.open(filePath, pageIndex);
                trace.stop();
                lastException = null;

                tryReportTiffFileOpened();
                tryReportTiffPageOpened();
                tryReportAllocatedBitmapMemory();

                activateFragmentCommand(createActivateImageViewerFragmentCommand(newFileId()));

                result = tiffFileManager.isOpen();
            } finally {
                sourceUri = tiffFileManager.isOpen() ? Uri.fromFile(new File(filePath)) : null;
            }
        } catch (Throwable exception) {
            AppLog.e("ViewerViewModel", "Exception", exception);
            onException("ViewerViewModel.tryOpenFile()", exception);
            return false;
        }

        return result;
    }

    /**
     * cancel(true) may interrupt the background thread. The task reference is kept; the existing
     * comment in onCompleted explains how a canceled result is treated.
     */
    private void cancel() {
        if (downloadAsyncTask != null) {
            downloadAsyncTask.cancel(true);
        }
    }

    /**
     * The result of delete is not checked. The field is cleared either way, so the same file is
     * not deleted a second time.
     */
    private void deleteTemporaryTiffFile() {
        if (temporaryTiffFile != null) {
            if (temporaryTiffFile.exists()) {
                temporaryTiffFile.delete();
            }

            temporaryTiffFile = null;
        }
    }

    private void onDownloadProgress(DownloadProgress progress) {
    }

    /**
     * Download outcome. A cancel changes nothing and shows no error. Success opens page 0 of the
     * copy and keeps the copy for later deletion. Failure goes to onException, and a write error
     * is also reported as a temporary-storage failure. completedEvent fires in finally for every
     * outcome, including a null output.
     */
    private void onCompleted(DownloadResult output) {
        try {
            if (output != null) {
                if (output.isCanceled()) {
                    // Only finish(), openUri and openFileFromFileDialog cancel, and each sets sourceUri.
                } else if (output.getException() == null) {
                    // The copy is stored before open. If open then throws, finish or the next
                    // openUri still deletes the copy.
                    temporaryTiffFile = output.getParams().getDestinationFile();
                    IPerformanceTrace trace = analyticsClient.newTiffPageOpenTrace(true);
                    tiffFileManager.open(temporaryTiffFile.getPath(), 0);
                    trace.stop();
                    lastException = null;

                    tryReportTiffFileOpened();
                    tryReportTiffPageOpened();

                    // Reports that temporary storage worked; a write failure below reports false
                    // for the same storage type.
                    analyticsClient.tryReportTemporaryFileStatus(temporaryStorageType.toString(), true);

                    activateFragmentCommand(createActivateImageViewerFragmentCommand(newFileId()));
                } else {
                    // Clearing sourceUri keeps the title from naming a document that never opened.
                    sourceUri = null;

                    Throwable exception = output.getException();
                    // Only a write failure into the temporary file counts against temporary
                    // storage; read and network errors only produce the error screen.
                    if (exception instanceof BytesToFileCopierWriteException) {
                        analyticsClient.tryReportTemporaryFileStatus(temporaryStorageType.toString(), false);
                    }

                    onException("ViewerViewModel.onDownloadPostExecute()", exception);
                }
            }
        } catch (Throwable exception) {
            // As in tryOpenFile, memory errors and runtime exceptions get an error screen too.
            onException("ViewerViewModel.onDownloadPostExecute()", exception);
        } finally {
            if (completedEvent != null) {
                completedEvent.call(output);
            }
        }
    }

    private Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * Reports the exception first. For memory failures it also reports the deficit, which is
     * required minus allocated: for example, 120 MB required with 80 MB allocated gives 40 MB. It
     * stores lastException, so later rebuilds keep showing an error, and it activates the error
     * screen unless the exception is null.
     */
    private void onException(String locationInfo, Throwable exception) {
        AppLog.d("ViewerViewModel.onException()");
        tryReportException(locationInfo, exception);

        if (exception instanceof TiffNotEnoughMemoryException) {
            final TiffNotEnoughMemoryException memException = (TiffNotEnoughMemoryException)exception;
            long requiredMemoryDeficit = memException.getRequiredSize() - memException.getSuccessfullyAllocatedMemorySize();
            if (analyticsClient != null) {
                analyticsClient.tryReportNotEnoughMemory(
                        memException.getRequiredSize(),
                        memException.getSuccessfullyAllocatedMemorySize(),
                        requiredMemoryDeficit,
                        memException.getReason());
            }
        }

        lastException = exception;
        ActivateFragmentCommand command = createExceptionFragmentCommand(exception);
        if (command != null) {
            activateFragmentCommand(command);
        }
    }

    /**
     * The static eventHandler fills in the event's result; any value other than PERMISSION_GRANTED
     * counts as denied.
     */
    private boolean checkPermission() {
        AppLog.d("ViewerViewModel.checkPermission()");
        CheckPermissionEvent event = new CheckPermissionEvent(EXTERNAL_STORAGE_PERMISSION);
        eventHandler.checkPermission(getApplicationContext(), event);
        boolean permissionGranted = event.getResult() == PackageManager.PERMISSION_GRANTED;
        AppLog.d(String.format("ViewerViewModel.checkPermission(); permissionGranted: %s", Boolean.toString(permissionGranted)));
        return permissionGranted;
    }

    @MainThread
    private boolean shouldProvideRationale() {
        AppLog.d("ViewerViewModel.shouldProvideRationale()");
        ShouldProvideRationaleEvent event = new ShouldProvideRationaleEvent(EXTERNAL_STORAGE_PERMISSION);
        // The event is used as a synchronous question: call delivers it to the observer registered
        // with observeShouldProvideRationaleEvent, and getResult is read right afterwards.
        shouldProvideRationaleEvent.call(event);

        return event.getResult();
    }

    @MainThread
    private void onPermissionResult(boolean permissionGranted) {
        AppLog.d(String.format("ViewerViewModel.onPermissionResult(permissionGranted: %s)", Boolean.toString(permissionGranted)));
        activateFragmentCommand(permissionGranted);
    }

    /**
     * A null command, meaning a pending intent URI is being handled, leaves whatever screen
     * openIntent and openUri activated.
     */
    @MainThread
    private void activateFragmentCommand(boolean permissionGranted) {
        AppLog.d(String.format("ViewerViewModel.activateFragmentCommand(permissionGranted: %s)", Boolean.toString(permissionGranted)));
        ActivateFragmentCommand command = createCurrentFragmentCommand(permissionGranted);
        if (command != null) {
            activateFragmentCommand(command);
        }
    }

    /**
     * Example: with the EULA accepted, permission granted and an unhandled intent URI, openIntent
     * runs and null is returned, because openUri activates its own loading, viewer or error
     * screen. Permission denied after a request with no rationale needed gives the app settings
     * screen; every other denial gives the grant screen. With the EULA not accepted, the intro
     * screen is shown.
     */
    private ActivateFragmentCommand createCurrentFragmentCommand(boolean permissionGranted) {
        ActivateFragmentCommand result = null;
        final boolean eulaAccepted = EulaUtil.isEulaAccepted(getApplicationContext());

        if (eulaAccepted) {
            if (permissionGranted) {
                if (intentUri != null && !intentUriHandled) {
                    if (openIntent()) {
                        intentUriHandled = true;
                    }
                } else {
                    result = createExceptionFragmentCommand(lastException);
                    if (result == null) {
                        if (tiffFileManager.isOpen()) {
                            result = createActivateImageViewerFragmentCommand(fileId);
                        } else {
                            result = new ActivateMainFragmentCommand();
                        }
                    }
                }
            } else {
                if (!shouldProvideRationale() && permissionRequested) {
                    result = new ActivateAppSettingsFragmentCommand();
                } else {
                    result = new ActivateGrantPermissionFragmentCommand();
                }
            }
        } else {
            result = new ActivateIntroFragmentCommand();
        }

        return result;
    }

    /**
     * Memory errors get the not-enough-memory screen, with the deficit raised to at least one
     * megabyte: 10,500,000 required minus 10,000,000 allocated is 500,000, which is below
     * 1,048,576 and becomes 1,048,576. Any other error gets the page-error screen while a document
     * is still open, or the file-error screen otherwise.
     */
    private ActivateFragmentCommand createExceptionFragmentCommand(Throwable exception) {
        AppLog.d("ViewerViewModel.createExceptionFragmentCommand()");

        ActivateFragmentCommand result = null;
        if (exception != null) {
            final Context context = getApplicationContext();
            String title = context.getString(R.string.error_title);
            String message = exception.getMessage();

            if (exception instanceof TiffNotEnoughMemoryException) {
                final TiffNotEnoughMemoryException memException = (TiffNotEnoughMemoryException) exception;
                long requiredMemoryDeficit = memException.getRequiredSize() - memException.getSuccessfullyAllocatedMemorySize();
                if (requiredMemoryDeficit < MEGABYTE) {
                    requiredMemoryDeficit = MEGABYTE;
                }

                AppLog.d("Not Enough Memory", String.format(
                        context.getString(R.string.not_enough_memory_ga_label),
                        memException.getRequiredSize(),
                        memException.getSuccessfullyAllocatedMemorySize(),
                        memException.getTiffDirectoryInfo()
                ));

                result = new ActivateNotEnoughMemoryFragmentCommand(requiredMemoryDeficit);
            } else {
                // The unsupported-stream title appears only on the file-error screen; the
                // page-error screen always uses its own title.
                if (exception instanceof UnsupportedUriException) {
                    title = context.getString(R.string.error_unsupported_stream_title);
                }

                // An empty message becomes the out-of-memory text for OutOfMemoryError, or the
                // generic text with the exception's simple class name for anything else.
                if (TextUtils.isEmpty(message)) {
                    if (exception instanceof OutOfMemoryError) {
                        message = context.getString(R.string.error_out_of_memory);
                    } else {
                        message = String.format(context.getString(R.string.error_generic_message), exception.getClass().getSimpleName());
                    }
                }

                if (tiffFileManager.isOpen()) {
                    result = new ActivatePageErrorFragmentCommand(context.getString(R.string.page_error_title), message, false);
                } else {
                    result = new ActivateFileErrorFragmentCommand(title, message, false);
                }
            }
        }

        return result;
    }

    /**
     * Every viewer command carries the closeOnBack value taken from the last intent.
     */
    private ActivateImageViewerFragmentCommand createActivateImageViewerFragmentCommand(int fileId) {
        return new ActivateImageViewerFragmentCommand(fileId, false, closeOnBack);
    }

    /**
     * Treats the rate as a percentage: nextInt(100) gives 0 to 99, so a rate of 25 shows the ad
     * for 25 of the 100 values. A rate of 0 or less never shows it, and 100 or more always does. A
     * new Random is created on each call.
     */
    private void evaluateRemoteConfigParameters() {
        Random random = new Random();
        long rate = firebaseRemoteConfig.getLong(RemoteConfigParameter.FILE_DIALOG_INTERSTITIAL_AD_SHOW_RATE);
        fileDialogInterstitialAdVisibility = random.nextInt(100) < rate;
        AppLog.d(String.format(Locale.ROOT, "[RemoteConfig] file_dialog_interstitial_ad_show_rate: %d", rate));
        AppLog.d(String.format("ViewerViewModel.fileDialogInterstitialAdVisibility: %s", Boolean.toString(fileDialogInterstitialAdVisibility)));
    }

    /**
     * Pre-increments the counter, so the first document opened gets id 1.
     */
    private int newFileId() {
        return ++fileId;
    }
}
