/*
 * Keeps one static layout flag, shared by all code in the process.
 */
package musicapp.allone.vplayer.Util;

public class Uttils {
    /**
     * True: the videos show as a list, false: as a two-column grid. Set by the options menu.
     */
    public static boolean videoListFlag = true;
}
