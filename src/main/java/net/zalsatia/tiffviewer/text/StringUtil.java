/*
 * Null-tolerant string helpers: membership tests over an array, and a placeholder for null text.
 */
package net.zalsatia.tiffviewer.text;

import android.text.TextUtils;

public class StringUtil {
    private static final String NULL_STRING = "(null)";

    /**
     * TextUtils.equals counts two nulls as equal, so a null entry matches a null stringToCompare.
     * A null array counts as empty: matchAny then returns false and matchNone returns true.
     */
    public static boolean matchAny(String[] strings, String stringToCompare) {
        if(strings != null) {
            for (String str : strings) {
                if (TextUtils.equals(str, stringToCompare))
                    return true;
            }
        }
        return false;
    }

    public static boolean matchNone(String[] strings, String stringToCompare) {
        if(strings != null) {
            for (String str : strings) {
                if (TextUtils.equals(str, stringToCompare))
                    return false;
            }
        }
        return true;
    }

    public static String formatNullable(String str) {
        return str == null ? NULL_STRING : str;
    }
}
