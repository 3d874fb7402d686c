// Stand-in for Firebase Remote Config, which is not served here. With no server, fetchAndActivate
// changes nothing, and getLong reads the value that setDefaults loaded from the defaults XML
// (defaultsMap/entry/key/value), 0 for a key it does not hold.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    protected FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Settings are only logged here and never stored, unlike Firebase, where they govern later
     * fetches, such as the minimum fetch interval.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "settings: developer mode " + settings.isDeveloperModeEnabled()
                + ", minimum fetch interval " + settings.getMinimumFetchIntervalInSeconds() + " s");
    }

    public void setDefaults(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(resourceId)) {
            String key = null;
            String element = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    element = null;
                } else if (event == XmlPullParser.TEXT && element != null) {
                    if ("key".equals(element)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(element) && key != null) {
                        defaults.put(key, parser.getText().trim());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults", e);
        }
    }

    /**
     * Returns nothing here, unlike Firebase, which returns a Task.
     */
    public void fetchAndActivate() {
        Log.i(TAG, "fetchAndActivate: no server, the defaults stay");
    }

    public long getLong(String key) {
        String value = defaults.get(key);
        try {
            return value != null ? Long.parseLong(value) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
