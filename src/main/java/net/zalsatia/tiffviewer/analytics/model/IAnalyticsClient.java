/*
 * Contract for reporting app events such as exceptions, file opening, memory shortages, device
 * info and screens, on top of the ad events it inherits from IAdsAnalyticsClient. Every report
 * method returns a boolean, and two methods hand out IPerformanceTrace objects.
 */
package net.zalsatia.tiffviewer.analytics.model;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface IAnalyticsClient extends IAdsAnalyticsClient {
    boolean tryReportException(String methodName, Throwable exception);

    boolean tryReportTemporaryFileStatus(@NonNull String storageType, boolean successfullyCreated);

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
            long requiredMemory,
            long allocatedMemory,
            long missingMemory,
            String reason);

    /**
     * The boxed Long parameters here, and the Double ones below, let callers pass null for values
     * they could not obtain.
     */
    boolean tryReportTiffFileOpened(Long fileSize, Long pageCount);

    boolean tryReportTiffPageInfo(TiffPageInfo pageInfo);

    boolean tryReportAllocatedBitmapMemory(long allocatedBitmapSize, Double sizeToMemClass, Double sizeToLargeMemClass);

    boolean tryReportBackFromImageViewer(String fileSource);

    boolean tryReportScreen(Activity activity, String screenName, String screenClass);

    /**
     * Both trace factories are marked NonNull, so callers may use the result without a null check.
     */
    @NonNull
    IPerformanceTrace newTiffFileDownloadTrace(boolean start);

    @NonNull
    IPerformanceTrace newTiffPageOpenTrace(boolean start);
}
