/*
 * Holds the intent extra keys shared by the intent builder, the FileDialog activity and the select
 * handler; each key's string matches its constant name.
 */
package net.zalsatia.tiffviewer.filedialog;

public class FileDialogIntentExtra {
    private FileDialogIntentExtra() {
    }

    public static final String START_PATH = "START_PATH";
    /**
     * RESULT_PATH travels back in the result intent; the other keys configure the dialog when it
     * starts.
     */
    public static final String RESULT_PATH = "RESULT_PATH";
    public static final String SELECTION_MODE = "SELECTION_MODE";
    public static final String FORMAT_FILTER = "FORMAT_FILTER";
    public static final String CAN_SELECT_DIRECTORY = "CAN_SELECT_DIRECTORY";
    public static final String CAN_SELECT_FILE = "CAN_SELECT_FILE";
    public static final String CAN_CREATE_DIRECTORY = "CAN_CREATE_DIRECTORY";
    public static final String ACTIVITY_TITLE = "ACTIVITY_TITLE";
    public static final String ACTIVITY_SUBTITLE = "ACTIVITY_SUBTITLE";
    public static final String INTERSTITIAL_AD_UNIT_ID = "INTERSTITIAL_AD_UNIT_ID";
}
