/*
 * Picks the analytics client for a context. When DeveloperMode reports analytics enabled, it
 * returns a client from a FirebaseAnalyticsClientFactory built once in the constructor; otherwise
 * it returns a new DumbAnalyticsClient.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import android.content.Context;

import net.zalsatia.tiffviewer.analytics.dumb.DumbAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.firebase.FirebaseAnalyticsClientFactory;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;
import net.zalsatia.tiffviewer.devmode.DeveloperMode;

public class DefaultAnalyticsClientFactory implements IAnalyticsClientFactory {

    private final FirebaseAnalyticsClientFactory factory;

    public DefaultAnalyticsClientFactory() {
        this.factory = new FirebaseAnalyticsClientFactory();
    }

    @Override
    public IAnalyticsClient create(Context context) {
        // The flag is read on every call, so a changed setting affects only clients created
        // afterwards.
        return DeveloperMode.isAnalyticsEnabled(context)
                ? factory.create(context)
                : new DumbAnalyticsClient();
    }
}
