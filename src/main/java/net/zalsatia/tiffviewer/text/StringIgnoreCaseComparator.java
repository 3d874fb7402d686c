package net.zalsatia.tiffviewer.text;

import java.text.Collator;
import java.util.Comparator;

public class StringIgnoreCaseComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {
        // The collator takes no null: null sorts before any string, and two nulls are equal.
        if (s1 == null || s2 == null) {
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }

        // Lowercasing uses the default locale, and ordering follows that locale's collation rules.
        return Collator.getInstance().compare(s1.toLowerCase(), s2.toLowerCase());
    }
}
