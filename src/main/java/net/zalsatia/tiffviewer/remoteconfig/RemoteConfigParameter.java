/*
 * Holds the Remote Config parameter key strings used by the app.
 */
package net.zalsatia.tiffviewer.remoteconfig;

public class RemoteConfigParameter
{
	public static final String FILE_DIALOG_INTERSTITIAL_AD_SHOW_RATE = "file_dialog_interstitial_ad_show_rate";

	/**
	 * The private constructor keeps this a constants-only holder.
	 */
	private RemoteConfigParameter() { }
}
