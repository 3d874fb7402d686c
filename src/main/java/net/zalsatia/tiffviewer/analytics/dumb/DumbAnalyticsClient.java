/*
 * No-op analytics client with the same interface as the Firebase client. Every report method
 * returns false without sending anything, and both trace factories return a DumbPerformanceTrace.
 * Callers can therefore use it wherever an IAnalyticsClient is expected.
 */
package net.zalsatia.tiffviewer.analytics.dumb;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IApplicationInfo;
import net.zalsatia.tiffviewer.analytics.model.IGooglePlayServicesStatus;
import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;
import net.zalsatia.tiffviewer.analytics.model.ISystemInfo;
import net.zalsatia.tiffviewer.analytics.model.TiffPageInfo;

public class DumbAnalyticsClient implements IAnalyticsClient {
    /**
     * The start flag is ignored, since the returned trace does nothing on start or stop.
     */
    @NonNull
    @Override
    public IPerformanceTrace newTiffPageOpenTrace(boolean start) {
        return new DumbPerformanceTrace();
    }

    /**
     * Same as the page-open trace: a fresh inert trace on each call.
     */
    @NonNull
    @Override
    public IPerformanceTrace newTiffFileDownloadTrace(boolean start) {
        return new DumbPerformanceTrace();
    }

    /**
     * Returning false tells the caller nothing was reported, whereas the Firebase client returns
     * true after logging.
     */
    @Override
    public boolean tryReportSystemInfo(ISystemInfo systemInfo) {
        return false;
    }

    @Override
    public boolean tryReportGooglePlayServicesStatus(IGooglePlayServicesStatus status) {
        return false;
    }

    @Override
    public boolean tryReportApplicationInfo(IApplicationInfo applicationInfo) {
        return false;
    }

    /**
     * Accepts any storage type, including null, and still reports nothing.
     */
    @Override
    public boolean tryReportTemporaryFileStatus(@NonNull String storageType,
                                                boolean success) {
        return false;
    }

    @Override
    public boolean tryReportAllocatedBitmapMemory(long allocatedBitmapSize, Double sizeToMemClass, Double sizeToLargeMemClass) {
        return false;
    }

    @Override
    public boolean tryReportShowOpenFileDialog(String source) {
        return false;
    }

    @Override
    public boolean tryReportShowOpenUrlDialog() {
        return false;
    }

    @Override
    public boolean tryReportBackFromImageViewer(String fileSource) {
        return false;
    }

    @Override
    public boolean tryReportOpenFileFromFileDialog() {
        return false;
    }

    /**
     * The intent details are discarded; no argument is read.
     */
    @Override
    public boolean tryReportOpenFileFromIntent(String action, String type, Uri uri, int flags) {
        return false;
    }

    @Override
    public boolean tryReportOpenFileFromUrl(Uri uri) {
        return false;
    }

    @Override
    public boolean tryReportTiffFileOpened(Long fileSize, Long pageCount) {
        return false;
    }

    @Override
    public boolean tryReportTiffPageInfo(TiffPageInfo tiffPageInfo) {
        return false;
    }

    /**
     * Screen tracking is skipped as well; the activity is not touched.
     */
    @Override
    public boolean tryReportScreen(Activity activity, String screenName, String screenClassOverride) {
        return false;
    }

    /**
     * The ad methods ignore adPrefix, so events for every ad placement are dropped alike.
     */
    @Override
    public boolean tryReportAdRequested(String adPrefix) {
        return false;
    }

    @Override
    public boolean tryReportAdClosed(String adPrefix) {
        return false;
    }

    @Override
    public boolean tryReportAdFailedToLoad(String adPrefix, int errorCode) {
        return false;
    }

    @Override
    public boolean tryReportAdLeftApplication(String adPrefix) {
        return false;
    }

    @Override
    public boolean tryReportAdLoaded(String adPrefix) {
        return false;
    }

    @Override
    public boolean tryReportAdOpened(String adPrefix) {
        return false;
    }

    /**
     * Memory shortfalls go unrecorded here.
     */
    @Override
    public boolean tryReportNotEnoughMemory(long requiredMemory, long allocatedMemory,
                                            long missingMemory, String reason) {
        return false;
    }

    /**
     * The throwable is neither logged nor rethrown.
     */
    @Override
    public boolean tryReportException(String methodName, Throwable ex) {
        return false;
    }
}
