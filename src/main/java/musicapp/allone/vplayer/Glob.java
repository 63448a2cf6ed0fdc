/*
 * Static fields shared across the app: item and selected-item lists, a current position, an
 * enabled flag, and the path and position where playback paused.
 */
package musicapp.allone.vplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class Glob {
    public static ArrayList<HashMap<String, String>> itemList = new ArrayList<>(), selectedItems = new ArrayList<>();
    public static int position;
    public static String packageName = "musicapp.allone.vplayer";
    public static boolean enabled;
    public static int pausedPosition;
    public static String pausedPath;
    public static boolean isPaused;
}
