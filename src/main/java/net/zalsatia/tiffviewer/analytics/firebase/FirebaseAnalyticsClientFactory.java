/*
 * Creates the Firebase client from a Context. Analytics comes from the context-based
 * FirebaseAnalytics instance and performance from the FirebasePerformance singleton, and each call
 * returns a new client wrapping both.
 */
package net.zalsatia.tiffviewer.analytics.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;

import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;

public class FirebaseAnalyticsClientFactory implements IAnalyticsClientFactory {
    @Override
    public IAnalyticsClient create(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();

        return new FirebaseAnalyticsClient(firebaseAnalytics, firebasePerformance);
    }
}
