/*
 * Sets up process-wide services once per process start and exposes them to the rest of the app
 * through getters. onCreate initialises the ad SDK and starts a remote config fetch. It then
 * empties the temporary directory left by any earlier run and creates the analytics client. It
 * reports system, application and Play services details, and wires the static hooks of FileDialog.
 * Every instance field stays null until onCreate has run. The analytics client factory is static,
 * so replacing it through setAnalyticsClientFactory only takes effect if done before onCreate.
 */
package net.zalsatia.tiffviewer;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.Locale;

import net.zalsatia.tiffviewer.ads.AdRequestFactory;
import net.zalsatia.tiffviewer.ads.model.Ads;
import net.zalsatia.tiffviewer.analytics.middle.ApplicationInfoFactory;
import net.zalsatia.tiffviewer.analytics.middle.DefaultAnalyticsClientFactory;
import net.zalsatia.tiffviewer.analytics.middle.GooglePlayServicesStatusFactory;
import net.zalsatia.tiffviewer.analytics.middle.SystemInfoFactory;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfo;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfoFactory;
import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatus;
import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatusFactory;
import net.zalsatia.tiffviewer.analytics.model.ISystemInfo;
import net.zalsatia.tiffviewer.analytics.model.ISystemInfoFactory;
import net.zalsatia.tiffviewer.filedialog.FileDialog;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;
import net.zalsatia.tiffviewer.io.DirectoryManager;
import net.zalsatia.tiffviewer.io.StorageType;
import net.zalsatia.tiffviewer.io.TemporaryDirectoryInfo;
import net.zalsatia.tiffviewer.io.readers.DefaultByteReaderFactory;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.memory.IMemoryInfoManager;
import net.zalsatia.tiffviewer.memory.MemoryInfoManager;
import net.zalsatia.tiffviewer.remoteconfig.FirebaseRemoteConfigSettingsBuilder;
import net.zalsatia.tiffviewer.viewer.DefaultAdListener;
import net.zalsatia.tiffviewer.viewer.ViewerActivityIntentBuilder;

public class ViewerApplication extends Application {
    /**
     * onCreate reads this once, so replacing it later leaves the existing analyticsClient
     * unchanged and only affects callers of getAnalyticsClientFactory.
     */
    private static IAnalyticsClientFactory analyticsClientFactory = new DefaultAnalyticsClientFactory();
    private DirectoryManager temporaryDirectoryManager;
    private ByteReaderFactory byteReaderFactory;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Copied from TemporaryDirectoryInfo during onCreate, so getTemporaryStorageType needs no new
     * lookup.
     */
    private StorageType temporaryStorageType;
    private IAnalyticsClient analyticsClient;
    private IMemoryInfoManager memoryInfoManager;
    private ISystemInfoFactory systemInfoFactory;
    private IApplicationInfoFactory applicationInfoFactory;
    private IGooglePlayServicesStatusFactory googlePlayServicesStatusFactory;
    private AdListener adListener;

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.d("ViewerApplication.onCreate()");

        // The ad SDK is initialised first, before any banner or interstitial listener below is
        // created.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        byteReaderFactory = new DefaultByteReaderFactory();
        systemInfoFactory = new SystemInfoFactory();
        applicationInfoFactory = new ApplicationInfoFactory();
        googlePlayServicesStatusFactory = new GooglePlayServicesStatusFactory();

        // The settings and in-app defaults are applied before fetchAndActivate, so values read
        // before the fetch completes come from R.xml.remote_config_defaults.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final FirebaseRemoteConfigSettings firebaseRemoteConfigSettings =
                new FirebaseRemoteConfigSettingsBuilder(this).build();

        AppLog.d(String.format(
                "FirebaseRemoteConfigSettings.developerModeEnabled: %s",
                Boolean.toString(firebaseRemoteConfigSettings.isDeveloperModeEnabled())));
        // Locale.ROOT keeps the %d output in ASCII digits whatever the device locale is; the
        // boolean log above uses Boolean.toString and needs no locale.
        AppLog.d(String.format(
                Locale.ROOT,
                "FirebaseRemoteConfigSettings.minimumFetchIntervalInSeconds: %d",
                firebaseRemoteConfigSettings.getMinimumFetchIntervalInSeconds()));

        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // fetchAndActivate returns a Task that is not awaited here, so onCreate goes on while the
        // fetch runs in the background.
        firebaseRemoteConfig.fetchAndActivate();

        // The location chosen here is reported as a StorageType alongside the directory, and both
        // are logged for diagnosis.
        TemporaryDirectoryInfo temporaryDirectoryInfo = TemporaryDirectoryInfo.getTemporaryDirectoryInfo(
                getApplicationContext());
        temporaryStorageType = temporaryDirectoryInfo.getStorageType();
        AppLog.d(String.format(
                "Temporary Directory (%s): %s",
                temporaryStorageType.toString(),
                temporaryDirectoryInfo.getDirectory()));

        temporaryDirectoryManager = new DirectoryManager(temporaryDirectoryInfo.getDirectory());
        // The emptiness check is logged both before and after the delete, so the log shows whether
        // the cleanup actually took effect.
        AppLog.d(String.format(
                "Is temporary directory empty: %s",
                Boolean.toString(temporaryDirectoryManager.isDirectoryEmpty())));
        AppLog.d(String.format(
                "Delete temporary TIFF file(s) in a temporary directory: %s",
                temporaryDirectoryManager.getDirectory()));
        // This runs on every process start, so temporary TIFF copies from a previous run are
        // removed before anything new is written there.
        temporaryDirectoryManager.deleteDirectoryContent();
        AppLog.d(String.format(
                "Is temporary directory empty: %s",
                Boolean.toString(temporaryDirectoryManager.isDirectoryEmpty())));

        memoryInfoManager = new MemoryInfoManager(getApplicationContext());

        // The factory is read at this point, so a replacement set through
        // setAnalyticsClientFactory before onCreate is the one used.
        analyticsClient = analyticsClientFactory.create(getApplicationContext());

        // The three reports below share the same client and run in order: system info, then
        // application info, then Play services status.
        ISystemInfo systemInfo = systemInfoFactory.createSystemInfo(this);
        analyticsClient.tryReportSystemInfo(systemInfo);

        IApplicationInfo applicationInfo = applicationInfoFactory.createApplicationInfo(this);
        analyticsClient.tryReportApplicationInfo(applicationInfo);

        IGooglePlayServicesStatus googlePlayServicesStatus = googlePlayServicesStatusFactory.
                createGooglePlayServicesStatus(this);
        analyticsClient.tryReportGooglePlayServicesStatus(googlePlayServicesStatus);

        // The two DefaultAdListener instances differ only in the prefix: the main banner's here,
        // the FileDialog interstitial's below.
        adListener = new DefaultAdListener(analyticsClient, Ads.PREFIX_MAIN_BANNER);

        // The handler builds a view intent from the chosen path, starts the viewer from the
        // dialog's own activity, and returns true on every call.
        FileDialog.setFileDialogEventHandler((fileDialog, filePath) -> {
            ViewerActivityIntentBuilder builder = new ViewerActivityIntentBuilder(fileDialog);

            builder.setAction(Intent.ACTION_VIEW);
            // The path is wrapped as a file Uri, and ACTION_VIEW is set as the intent's action.
            builder.setData(Uri.fromFile(new File(filePath)));
            builder.setOpenEnabled(false);
            builder.setCloseOnBack(true);

            fileDialog.startActivity(builder.build());
            return true;
        });

        // These static setters are called once per process, after analyticsClient has been
        // created, because two of them take that client.
        FileDialog.setAdRequestFactory(new AdRequestFactory());
        FileDialog.setAdsAnalyticsClient(analyticsClient);
        FileDialog.setInterstitialAdListener(new DefaultAdListener(analyticsClient, Ads.PREFIX_FILE_DIALOG_INTERSTITIAL));
    }

    public ByteReaderFactory getByteReaderFactory() {
        return byteReaderFactory;
    }

    /**
     * onCreate assigns the default reader factory, so a replacement set before onCreate would be
     * overwritten. Set it afterwards for it to last.
     */
    public void setByteReaderFactory(ByteReaderFactory byteReaderFactory) {
        this.byteReaderFactory = byteReaderFactory;
    }

    /**
     * Returns null until onCreate has run. The directory it manages was already emptied during
     * onCreate.
     */
    public DirectoryManager getTemporaryDirectoryManager() {
        return temporaryDirectoryManager;
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    public StorageType getTemporaryStorageType() {
        return temporaryStorageType;
    }

    public IAnalyticsClient getAnalyticsClient() { return analyticsClient; }

    public IMemoryInfoManager getMemoryInfoManager() { return memoryInfoManager; }

    public AdListener getAdListener() { return adListener; }

    public static IAnalyticsClientFactory getAnalyticsClientFactory() {
        return analyticsClientFactory;
    }

    /**
     * Affects only clients created by a later onCreate; an existing ViewerApplication keeps the
     * client it already made.
     */
    public static void setAnalyticsClientFactory(IAnalyticsClientFactory analyticsClientFactory) {
        AppLog.d("ViewerApplication.setAnalyticsClientFactory()");
        ViewerApplication.analyticsClientFactory = analyticsClientFactory;
    }
}
