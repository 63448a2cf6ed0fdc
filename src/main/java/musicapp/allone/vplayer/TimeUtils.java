/*
 * Formats a length in milliseconds as minutes and seconds, with an hours field from one hour up.
 */
package musicapp.allone.vplayer;

import java.util.Locale;

public class TimeUtils {
    /**
     * 125000 gives "02:05", 3725000 gives "1:02:05".
     */
    public static String formatDuration(int ms) {
        // Integer division drops the leftover milliseconds, so 125999 also gives "02:05".
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
