package net.zalsatia.tiffviewer.ui;

/**
 * The click event on Application Settings button present on the Application Settings fragment.
 */
public class AppSettingsClickEvent {
}
