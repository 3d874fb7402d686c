/*
 * Turns a byte count into a short size label in bytes, kB or MB, using powers of 1024 and keeping
 * at most three significant digits; sizes of 999.5 MB or more collapse to ">1GB".
 */
package net.zalsatia.tiffviewer.text;

import java.text.DecimalFormat;
import java.util.Locale;

public class HumanReadableSizeFormat {

    private static final long KILOBYTE = 1024;
    private static final long MEGABYTE = KILOBYTE*1024;

    public static String format(long sizeInBytes) {
        // A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // mark may be a comma.
        DecimalFormat integerFormat = new DecimalFormat("0");
        DecimalFormat decimalFormat1 = new DecimalFormat("0.0");
        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");

        if (sizeInBytes < KILOBYTE) {
            return String.format(Locale.getDefault(), "%dB", sizeInBytes);
        }

        // Each threshold sits half a step below the next band, so a value that would round up to
        // 10.00 or 100.0 uses the coarser format instead; for example, 10235 bytes is about 9.9951
        // kB and prints as "10.0kB".
        double sizeInKilobytes = sizeInBytes / (double) KILOBYTE;
        if (sizeInKilobytes < 9.995) {
            return decimalFormat2.format(sizeInKilobytes)+"kB";
        } else if (sizeInKilobytes < 99.95) {
            return decimalFormat1.format(sizeInKilobytes)+"kB";
        } else if (sizeInKilobytes < 999.5) {
            return integerFormat.format(sizeInKilobytes)+"kB";
        }

        // Only sizes of 999.5 kB or more get here, so the smallest MB result is about 0.976 MB,
        // printed as "0.98MB".
        double sizeInMegabytes = sizeInBytes / (double) MEGABYTE;
        if (sizeInMegabytes < 9.995) {
            return decimalFormat2.format(sizeInMegabytes)+"MB";
        } else if (sizeInMegabytes < 99.95) {
            return decimalFormat1.format(sizeInMegabytes)+"MB";
        } else if (sizeInMegabytes < 999.5) {
            return integerFormat.format(sizeInMegabytes)+"MB";
        } else {
            return ">1GB";
        }
    }
}
