/*
 * Non-instantiable holder of string constants naming where an image file came from.
 */
package net.zalsatia.tiffviewer.viewer;

public class ImageFileSource {

    public static final String FILE_DIALOG = "file_dialog";
    public static final String INTENT = "intent";
    public static final String URL = "url";

    private ImageFileSource() {
    }
}
