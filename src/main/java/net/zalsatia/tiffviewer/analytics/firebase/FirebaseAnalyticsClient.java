/*
 * Sends app metrics to Firebase Analytics, exceptions to Crashlytics and timing traces to Firebase
 * Performance. Each report method builds a Bundle keyed by FirebaseAnalyticsParam names, logs it
 * under a FirebaseAnalyticsEvent name and returns true. Methods that need an argument return false
 * without logging when it is missing. Ad events share one naming scheme: getEventName prefixes the
 * event name with the ad placement. Both Firebase handles come from the constructor and serve
 * every call.
 */
package net.zalsatia.tiffviewer.analytics.firebase;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfo;
import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatus;
import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;
import net.zalsatia.tiffviewer.analytics.model.ISystemInfo;
import net.zalsatia.tiffviewer.analytics.model.TiffPageInfo;

/**
 * Reported metrics:
 *      ---Device information and system state:
 *      system_info
 *      play_services_status
 *      application_info
 *      temporary_file_status
 *      allocated_bitmap_memory
 *
 *      ---Import files:
 *      show_open_file_dialog
 *      show_open_url_dialog
 *      back_from_image_viewer
 *
 *      open_file_from_filedialog
 *      open_file_from_intent
 *      open_file_from_url
 *      tiff_file_opened
 *      tiff_page_info
 *
 *      ---Ads:
 *      ad_requested
 *      ad_closed
 *      ad_failed_to_load
 *      ad_left_application
 *      ad_loaded
 *      ad_opened
 *
 *      ---Exceptions:
 *      not_enough_memory
 *
 *  Performance traces:
 *      tiff_page_open
 *      tiff_file_download
 */
@SuppressWarnings("WeakerAccess")
public class FirebaseAnalyticsClient implements IAnalyticsClient {
    /**
     * Written in place of a null intent action or type, so both parameters are always present in
     * open_file_from_intent.
     */
    private static final String NULL_STRING = "(null)";
    /**
     * Log tag for the Crashlytics debug line written by tryReportException.
     */
    private static final String TAG = "TIFFViewer";
    /**
     * Crashlytics custom key that holds the name of the method being reported; tryReportException
     * sets it and then clears it.
     */
    private static final String METHOD_NAME = "method_name";

    private final FirebaseAnalytics firebaseAnalytics;
    private final FirebasePerformance firebasePerformance;

    public FirebaseAnalyticsClient(
            FirebaseAnalytics firebaseAnalytics,
            FirebasePerformance firebasePerformance) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.firebasePerformance = firebasePerformance;
    }

    /**
     * A null systemInfo returns false. Otherwise all eight values are logged, with the low-RAM
     * flag encoded as 1 or 0 because the bundle stores it as a long.
     */
    @Override
    public boolean tryReportSystemInfo(ISystemInfo systemInfo) {
        if (systemInfo == null) {
            return false;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalyticsParam.CPU_ABI, systemInfo.getCpuAbi());
        eventBundle.putLong(FirebaseAnalyticsParam.TOTAL_MEMORY, systemInfo.getTotalMemory());
        eventBundle.putLong(FirebaseAnalyticsParam.AVAILABLE_MEMORY, systemInfo.getAvailableMemory());
        eventBundle.putLong(FirebaseAnalyticsParam.AVAILABLE_MEMORY_THRESHOLD, systemInfo.getAvailableMemoryThreshold());
        eventBundle.putLong(FirebaseAnalyticsParam.MEMORY_CLASS, systemInfo.getMemoryClass());
        eventBundle.putLong(FirebaseAnalyticsParam.LARGE_MEMORY_CLASS, systemInfo.getLargeMemoryClass());
        eventBundle.putLong(FirebaseAnalyticsParam.IS_LOW_RAM_DEVICE, systemInfo.isLowRamDevice() ? 1 : 0);
        eventBundle.putString(FirebaseAnalyticsParam.EXTERNAL_STORAGE_STATE, systemInfo.getExternalStorageState());

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.SYSTEM_INFO, eventBundle);

        return true;
    }

    /**
     * A null status returns false; otherwise the readable label is logged next to the numeric
     * value.
     */
    @Override
    public boolean tryReportGooglePlayServicesStatus(IGooglePlayServicesStatus status) {
        if (status == null) {
            return false;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalyticsParam.STATUS_LABEL, status.getStatusLabel());
        eventBundle.putLong(FirebaseAnalyticsParam.STATUS, status.getStatusValue());

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.GOOGLE_PLAY_SERVICES_STATUS, eventBundle);

        return true;
    }

    /**
     * Only the libtiff ABI is reported; null info returns false.
     */
    @Override
    public boolean tryReportApplicationInfo(IApplicationInfo applicationInfo) {
        if (applicationInfo == null) {
            return false;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalyticsParam.LIBTIFF_ABI, applicationInfo.getLibTiffAbi());

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.APPLICATION_INFO, eventBundle);

        return true;
    }

    @Override
    public boolean tryReportTemporaryFileStatus(@NonNull String storageType,
                                                boolean successfullyCreated) {
        Bundle eventBundle = new Bundle();

        if (storageType != null) {
            long value = successfullyCreated ? 1 : 0;
            eventBundle.putString(FirebaseAnalyticsParam.STORAGE_TYPE, storageType);
            eventBundle.putLong(FirebaseAnalyticsParam.SUCCESSFULLY_CREATED, value);
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.TEMPORARY_FILE_STATUS, eventBundle);

        return true;
    }

    /**
     * The size is always logged. Each ratio to the memory class is added only when it is non-null
     * and is otherwise left out of the bundle.
     */
    @Override
    public boolean tryReportAllocatedBitmapMemory(long allocatedBitmapSize,
                                                  Double sizeToMemClass,
                                                  Double sizeToLargeMemClass) {
        Bundle eventBundle = new Bundle();
        eventBundle.putLong(FirebaseAnalyticsParam.MEMORY_SIZE, allocatedBitmapSize);

        if (sizeToMemClass != null) {
            eventBundle.putDouble(FirebaseAnalyticsParam.MEMORY_SIZE_TO_MEMORY_CLASS, sizeToMemClass);
        }

        if (sizeToLargeMemClass != null) {
            eventBundle.putDouble(FirebaseAnalyticsParam.MEMORY_SIZE_TO_LARGE_MEMORY_CLASS, sizeToLargeMemClass);
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.ALLOCATED_BITMAP_MEMORY, eventBundle);

        return true;
    }

    /**
     * The source string is stored even when it is null.
     */
    @Override
    public boolean tryReportShowOpenFileDialog(String source) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalyticsParam.SOURCE, source);

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.SHOW_OPEN_FILE_DIALOG, eventBundle);

        return true;
    }

    @Override
    public boolean tryReportShowOpenUrlDialog() {
        // The event has no parameters, so a null bundle is passed.
        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.SHOW_OPEN_URL_DIALOG, null);

        return true;
    }

    /**
     * A null fileSource leaves the bundle empty, but the event is still logged.
     */
    @Override
    public boolean tryReportBackFromImageViewer(String fileSource) {
        Bundle eventBundle = new Bundle();
        if (fileSource != null) {
            eventBundle.putString(FirebaseAnalyticsParam.IMAGE_FILE_SOURCE, fileSource);
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.BACK_FROM_IMAGE_VIEWER, eventBundle);

        return true;
    }

    @Override
    public boolean tryReportOpenFileFromFileDialog() {
        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.OPEN_FILE_FROM_FILEDIALOG, null);

        return true;
    }

    /**
     * A missing action or type becomes "(null)". Flags are logged twice, as a number and as hex.
     * For example, flags 268435456 gives 0x10000000, and -1 gives the long -1 with hex 0xFFFFFFFF,
     * because %X formats the int's 32 bits.
     */
    @Override
    public boolean tryReportOpenFileFromIntent(String action, String type, Uri uri, int flags) {
        if (action == null) {
            action = NULL_STRING;
        }
        if (type == null) {
            type = NULL_STRING;
        }

        String flagsHex = String.format("0x%X", flags);

        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalyticsParam.ACTION, action);
        eventBundle.putString(FirebaseAnalyticsParam.TYPE, type);
        eventBundle.putLong(FirebaseAnalyticsParam.FLAGS, flags);
        eventBundle.putString(FirebaseAnalyticsParam.FLAGS_HEX, flagsHex);

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.OPEN_FILE_FROM_INTENT, eventBundle);

        return true;
    }

    @Override
    public boolean tryReportOpenFileFromUrl(Uri uri) {
        // A null uri returns false; otherwise the event is logged without parameters.
        if (uri == null) {
            return false;
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.OPEN_FILE_FROM_URL, null);

        return true;
    }

    @Override
    public boolean tryReportTiffFileOpened(Long fileSize, Long pageCount) {
        // The file size is required; without it nothing is logged.
        if (fileSize == null) {
            return false;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putLong(FirebaseAnalyticsParam.FILE_SIZE, fileSize);
        // An unknown page count is left out, as in tryReportTiffPageInfo.
        if (pageCount != null) {
            eventBundle.putLong(FirebaseAnalyticsParam.PAGE_COUNT, pageCount);
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.TIFF_FILE_OPENED, eventBundle);

        return true;
    }

    /**
     * Each page property is added only when known. Numbers are added when non-null, and
     * compression only when it is neither null nor empty. A page with only a width of 800
     * therefore yields a bundle holding just PAGE_WIDTH.
     */
    @Override
    public boolean tryReportTiffPageInfo(TiffPageInfo tiffPageInfo) {
        if (tiffPageInfo == null) {
            return false;
        }

        Bundle eventBundle = new Bundle();

        if (tiffPageInfo.getWidth() != null) {
            eventBundle.putLong(FirebaseAnalyticsParam.PAGE_WIDTH, tiffPageInfo.getWidth());
        }

        if (tiffPageInfo.getHeight() != null) {
            eventBundle.putLong(FirebaseAnalyticsParam.PAGE_HEIGHT, tiffPageInfo.getHeight());
        }

        if (tiffPageInfo.getBitsPerSample() != null) {
            eventBundle.putLong(FirebaseAnalyticsParam.BITS_PER_SAMPLE, tiffPageInfo.getBitsPerSample());
        }

        if (tiffPageInfo.getSamplesPerPixel() != null) {
            eventBundle.putLong(FirebaseAnalyticsParam.SAMPLES_PER_PIXEL, tiffPageInfo.getSamplesPerPixel());
        }

        if (!TextUtils.isEmpty(tiffPageInfo.getCompression())) {
            eventBundle.putString(FirebaseAnalyticsParam.COMPRESSION, tiffPageInfo.getCompression());
        }

        if (tiffPageInfo.getXResolution() != null) {
            eventBundle.putDouble(FirebaseAnalyticsParam.PAGE_X_RESOLUTION, tiffPageInfo.getXResolution());
        }

        if (tiffPageInfo.getYResolution() != null) {
            eventBundle.putDouble(FirebaseAnalyticsParam.PAGE_Y_RESOLUTION, tiffPageInfo.getYResolution());
        }

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.TIFF_PAGE_INFO, eventBundle);

        return true;
    }

    /**
     * A null or empty screen name returns false. Otherwise the name and the optional class
     * override are passed to setCurrentScreen.
     */
    @Override
    public boolean tryReportScreen(Activity activity, String screenName, String screenClassOverride) {
        if (TextUtils.isEmpty(screenName)) {
            return false;
        }

        firebaseAnalytics.setCurrentScreen(activity, screenName, screenClassOverride);

        return true;
    }

    /**
     * getEventName names every ad event. With the interstitial prefix fd_inter_ this logs
     * fd_inter_ad_requested, and a null prefix logs plain ad_requested.
     */
    @Override
    public boolean tryReportAdRequested(String adPrefix) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_REQUESTED);
        firebaseAnalytics.logEvent(eventName, null);
        return true;
    }

    @Override
    public boolean tryReportAdClosed(String adPrefix) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_CLOSED);
        firebaseAnalytics.logEvent(eventName, null);
        return true;
    }

    /**
     * The only ad event with a parameter: the ad error code, stored as a long.
     */
    @Override
    public boolean tryReportAdFailedToLoad(String adPrefix, int errorCode) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_FAILED_TO_LOAD);
        Bundle eventBundle = new Bundle();
        eventBundle.putLong(FirebaseAnalyticsParam.ERROR_CODE, errorCode);
        firebaseAnalytics.logEvent(eventName, eventBundle);
        return true;
    }

    @Override
    public boolean tryReportAdLeftApplication(String adPrefix) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_LEFT_APPLICATION);
        firebaseAnalytics.logEvent(eventName, null);
        return true;
    }

    @Override
    public boolean tryReportAdLoaded(String adPrefix) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_LOADED);
        firebaseAnalytics.logEvent(eventName, null);
        return true;
    }

    @Override
    public boolean tryReportAdOpened(String adPrefix) {
        String eventName = getEventName(adPrefix, FirebaseAnalyticsEvent.AD_OPENED);
        firebaseAnalytics.logEvent(eventName, null);
        return true;
    }

    /**
     * All four values are logged unconditionally, exactly as passed in.
     */
    @Override
    public boolean tryReportNotEnoughMemory(long requiredMemory, long allocatedMemory,
                                            long missingMemory, String reason) {
        Bundle eventBundle = new Bundle();
        eventBundle.putLong(FirebaseAnalyticsParam.REQUIRED_MEMORY_SIZE, requiredMemory);
        eventBundle.putLong(FirebaseAnalyticsParam.ALLOCATED_MEMORY_SIZE, allocatedMemory);
        eventBundle.putLong(FirebaseAnalyticsParam.MISSING_MEMORY_SIZE, missingMemory);
        eventBundle.putString(FirebaseAnalyticsParam.REASON, reason);

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.NOT_ENOUGH_MEMORY, eventBundle);

        return true;
    }

    /**
     * The method name is attached as a Crashlytics key and, when non-null, as a debug log line
     * before the exception is logged. The key is cleared afterwards so later reports do not carry
     * it.
     */
    @Override
    public boolean tryReportException(String methodName, Throwable ex) {
        Crashlytics.setString(METHOD_NAME, methodName);

        if (methodName != null) {
            Crashlytics.log(Log.DEBUG, TAG, String.format("MethodName: %s", methodName));
        }

        Crashlytics.logException(ex);

        Crashlytics.setString(METHOD_NAME, null);

        return true;
    }

    /**
     * Trace names are fixed strings. When start is false, the trace is wrapped and returned
     * unstarted.
     */
    @NonNull
    @Override
    public IPerformanceTrace newTiffPageOpenTrace(boolean start) {
        Trace trace = firebasePerformance.newTrace("tiff_page_open");

        if (start) {
            trace.start();
        }

        return new FirebasePerformanceTrace(trace);
    }

    /**
     * Same pattern for downloads, under the trace name tiff_file_download.
     */
    @NonNull
    @Override
    public IPerformanceTrace newTiffFileDownloadTrace(boolean start) {
        Trace trace = firebasePerformance.newTrace("tiff_file_download");

        if (start) {
            trace.start();
        }

        return new FirebasePerformanceTrace(trace);
    }

    /**
     * Null parts become empty strings: (null, "ad_loaded") gives ad_loaded, and ("fd_inter_",
     * "ad_loaded") gives fd_inter_ad_loaded.
     */
    private static String getEventName(String adPrefix, String eventName) {
        return (adPrefix == null ? "" : adPrefix)
            + (eventName == null ? "" : eventName);
    }
}
