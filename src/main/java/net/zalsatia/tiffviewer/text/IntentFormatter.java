/*
 * Builds a one-line text description of an Intent, giving its action, MIME type, data URI,
 * categories and flags, with "(null)" standing in for any part that is missing.
 */
package net.zalsatia.tiffviewer.text;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

public class IntentFormatter {
    public static final String DELIMITER = ", ";
    public static final String QUOTE = "'";
    public static final String NULL = "(null)";

    private IntentFormatter() {}

    public static String format(Intent intent, Locale locale) {
        if(intent == null) return NULL;

        String actionStr = formatText(intent.getAction());
        String categories = NULL;
        if(intent.getCategories() != null)
            categories = formatText(TextUtils.join(DELIMITER, intent.getCategories()));

        // Only the data URI is wrapped in single quotes. Categories are joined with ", " and flags
        // print as uppercase hex, so a flag value of 268435456 appears as 0x10000000.
        return String.format(locale,
                "Action=%s; Type=%s; Data=%s; Categories=%s; Flags=0x%X",
                actionStr,
                formatText(intent.getType()),
                intent.getData() != null ? quoteText(intent.getData().toString()) : NULL,
                categories,
                intent.getFlags());
    }

    private static String quoteText(String str) {
        return str != null ? QUOTE+str+QUOTE : NULL;
    }

    private static String formatText(String str) {
        return str == null ? NULL : str;
    }


}
