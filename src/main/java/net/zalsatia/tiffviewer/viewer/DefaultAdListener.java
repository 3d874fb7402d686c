/*
 * Forwards each ad lifecycle callback from the Google Mobile Ads AdListener to an analytics
 * client, tagging every report with the same prefix string given at construction. Each callback
 * does nothing when no client was supplied, so ads still run without analytics.
 */
package net.zalsatia.tiffviewer.viewer;

import android.support.annotation.Size;

import com.google.android.gms.ads.AdListener;

import net.zalsatia.tiffviewer.analytics.model.IAdsAnalyticsClient;

public class DefaultAdListener extends AdListener {

    private final IAdsAnalyticsClient adsAnalyticsClient;
    private final String prefix;

    public DefaultAdListener(IAdsAnalyticsClient adsAnalyticsClient, @Size(max = 12) String prefix) {
        this.adsAnalyticsClient = adsAnalyticsClient;
        // A null prefix becomes the empty string, so the report methods never receive null; the
        // @Size limit of 12 is only a lint hint and is not checked here.
        this.prefix = prefix != null ? prefix : "";
    }

    @Override
    public void onAdClosed() {
        if (adsAnalyticsClient != null) {
            adsAnalyticsClient.tryReportAdClosed(prefix);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (adsAnalyticsClient != null) {
            // The SDK's error code is passed through unchanged alongside the prefix.
            adsAnalyticsClient.tryReportAdFailedToLoad(prefix, errorCode);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (adsAnalyticsClient != null) {
            adsAnalyticsClient.tryReportAdLeftApplication(prefix);
        }
    }

    @Override
    public void onAdLoaded() {
        if (adsAnalyticsClient != null) {
            adsAnalyticsClient.tryReportAdLoaded(prefix);
        }
    }

    @Override
    public void onAdOpened() {
        if (adsAnalyticsClient != null) {
            adsAnalyticsClient.tryReportAdOpened(prefix);
        }
    }
}
