package net.zalsatia.tiffviewer.settings;

/**
 * Setting keys.
 */
public class SettingsKey
{
	/** Enable/Disable high quality image scaling. */
	public static final String HIGH_QUALITY_IMAGE_SCALING = "settings_high_quality_image_scaling_key";
}
