// Stand-in for Google Play services, which are not served here and not on this host: every check
// answers that Play services are missing.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** The status code Play services give when they are not installed. */
    public static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
