/*
 * Builds the Firebase Remote Config settings from the app's developer-mode state. When developer
 * mode is on, it uses the developer fetch interval resource and enables Firebase developer mode;
 * otherwise it uses the regular interval resource.
 */
package net.zalsatia.tiffviewer.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.devmode.DeveloperMode;

/**
 * Create one per build; it reads the current developer-mode flag and resources each time build()
 * is called.
 */
public class FirebaseRemoteConfigSettingsBuilder
{
	private final Context context;

	public FirebaseRemoteConfigSettingsBuilder(Context context)
	{
		this.context = context;
	}

	public FirebaseRemoteConfigSettings build()
	{
		final boolean devMode = DeveloperMode.isEnabled(context);
		// Only one of the two integer resources is read, chosen by the same flag that is passed to
		// setDeveloperModeEnabled.
		final int minimumFetchInterval = devMode
			? context.getResources().getInteger(R.integer.devmode_minimum_fetch_interval_in_seconds)
			: context.getResources().getInteger(R.integer.minimum_fetch_interval_in_seconds);

		final FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
		builder.setDeveloperModeEnabled(devMode);
		builder.setMinimumFetchIntervalInSeconds(minimumFetchInterval);

		return builder.build();
	}
}
