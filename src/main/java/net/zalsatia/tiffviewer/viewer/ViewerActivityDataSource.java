/*
 * Where the viewer's data came from, each source paired with an integer code that fromInt maps
 * back to the constant.
 */
package net.zalsatia.tiffviewer.viewer;

public enum ViewerActivityDataSource {

    INTENT(1),
    FILE_DIALOG(2),
    EXPLICIT_URL(3);

    public static ViewerActivityDataSource fromInt(int value) {
        for (ViewerActivityDataSource source : values()) {
            if (source.toInt() == value)
                return source;
        }

        // Unknown codes, such as 0 or 4, yield null rather than throwing, so callers must check
        // the result.
        return null;
    }

    private final int value;

    ViewerActivityDataSource(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
