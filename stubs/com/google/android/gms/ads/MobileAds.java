// Stand-in for Google's Mobile Ads SDK, which is not served here: there is no ad network, so
// initialization only records the app id in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i(TAG, "initialize: " + applicationId);
    }
}
