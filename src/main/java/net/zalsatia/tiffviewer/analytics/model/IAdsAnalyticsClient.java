package net.zalsatia.tiffviewer.analytics.model;

/**
 * Ad lifecycle events keyed by the ad's location. Each method returns a boolean outcome.
 */
public interface IAdsAnalyticsClient {
    boolean tryReportAdRequested(String location);

    boolean tryReportAdLoaded(String location);

    boolean tryReportAdFailedToLoad(String location, int errorCode);

    boolean tryReportAdOpened(String location);

    boolean tryReportAdClosed(String location);

    boolean tryReportAdLeftApplication(String location);
}
