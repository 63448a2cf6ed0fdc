/*
 * Turns a byte count into a short, readable size string.
 */
package musicapp.allone.vplayer.Util;

import java.util.Locale;

public class TheUtility {

    /**
     * A byte count for people: in units of 1000 (kB, MB, ...) when si, else of 1024 (KiB, MiB, ...).
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent picks the unit: 1536 bytes with si false gives exp 1, so "1.5 KiB"; with si
        // true it gives "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
