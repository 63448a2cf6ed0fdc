package musicapp.allone.vplayer;

/**
 * Static player state shared across launches of Last_VideoView.
 */
public class XUtil {
    // 0: the next tap on the video plays the "out" animations, 1: the "in" ones.
    public static int controlsState;
    // 55 while the controls are locked.
    public static int lockState;
    // 1 while paused with the play/pause button.
    public static int pauseState;
    // 1: fitVideoToScreen leaves 500 px of the height free; otherwise the full screen.
    public static int fitMode;
    // 1: the "Orignal" screen size choice uses fitMode 1.
    public static int originalMode;
    // Length of the file opened by another app.
    public static String durationText;
    // Album of the file opened by another app, matched against MediaStore's _data.
    public static String folderFilter;
}
