/*
 * One-bit row kind flags, so one int mask can hold any mix of them.
 */
package net.zalsatia.tiffviewer.filedialog;

public class ItemType {
    public static final int HOME = 1;
    public static final int PARENT_FOLDER = 2;
    public static final int FOLDER = 4;
    public static final int FILE = 8;
    public static final int VOLUME = 16;

    /**
     * 1 | 2 | 4 | 8 | 16 = 31.
     */
    public static final int ALL = HOME | PARENT_FOLDER | FOLDER | FILE | VOLUME;
}
