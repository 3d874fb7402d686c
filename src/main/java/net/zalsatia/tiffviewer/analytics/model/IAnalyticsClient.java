package net.zalsatia.tiffviewer.analytics.model;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Every report method returns a boolean outcome. Only the two trace factories are declared
 * non-null.
 */
public interface IAnalyticsClient extends IAdsAnalyticsClient {
    boolean tryReportException(String place, Throwable exception);

    boolean tryReportTemporaryFileStatus(@NonNull String place, boolean successfullyCreated);

    boolean tryReportGooglePlayServicesStatus(IGooglePlayServicesStatus googlePlayServicesStatus);

    boolean tryReportShowOpenFileDialog(String source);

    boolean tryReportOpenFileFromFileDialog();

    boolean tryReportShowOpenUrlDialog();

    boolean tryReportOpenFileFromUrl(Uri uri);

    boolean tryReportOpenFileFromIntent(
            String action,
            String type,
            Uri uri,
            int flags);

    boolean tryReportApplicationInfo(IApplicationInfo applicationInfo);

    boolean tryReportSystemInfo(ISystemInfo systemInfo);

    boolean tryReportNotEnoughMemory(
            long requiredTotalMemory,
            long totalMemory,
            long availMemory,
            String storageType);

    /**
     * Boxed parameters here and below allow a value to be absent as null.
     */
    boolean tryReportTiffFileOpened(Long fileSize, Long pageCount);

    boolean tryReportTiffPageInfo(TiffPageInfo pageInfo);

    boolean tryReportAllocatedBitmapMemory(long memorySize, Double xdpi, Double ydpi);

    boolean tryReportBackFromImageViewer(String reason);

    boolean tryReportScreen(Activity activity, String screenName, String screenClass);

    /**
     * A trace is always returned, so callers can call start() and stop() without null checks.
     */
    @NonNull
    IPerformanceTrace newTiffFileDownloadTrace(boolean fileExists);

    @NonNull
    IPerformanceTrace newTiffPageOpenTrace(boolean fileExists);
}
