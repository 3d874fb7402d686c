package net.zalsatia.tiffviewer.settings;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import net.zalsatia.tiffviewer.R;

/**
 * The settings screen: one checkbox under SettingsKey.HIGH_QUALITY_IMAGE_SCALING, on by default.
 */
public class SettingsFragment extends PreferenceFragmentCompat
{
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.preferences, rootKey);
	}
}
