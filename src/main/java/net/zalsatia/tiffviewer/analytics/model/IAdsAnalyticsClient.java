package net.zalsatia.tiffviewer.analytics.model;

/**
 * Ad lifecycle events keyed by the ad's prefix from Ads. Each method returns a boolean outcome.
 */
public interface IAdsAnalyticsClient {
    boolean tryReportAdRequested(String adPrefix);

    boolean tryReportAdLoaded(String adPrefix);

    boolean tryReportAdFailedToLoad(String adPrefix, int errorCode);

    boolean tryReportAdOpened(String adPrefix);

    boolean tryReportAdClosed(String adPrefix);

    boolean tryReportAdLeftApplication(String adPrefix);
}
