/*
 * Non-instantiable holder of two source strings for open-file dialog reports.
 */
package net.zalsatia.tiffviewer.analytics.model;

public class ShowOpenFileDialogSource {

    private ShowOpenFileDialogSource() {
    }

    public static final String ACTION_MENU = "action_menu";
    public static final String OPEN_FILE_BUTTON = "open_file_button";
}
