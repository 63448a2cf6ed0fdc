package musicapp.allone.vplayer;

/**
 * What the gestures on the video do: raise or lower the volume, seek forward or back, or
 * toggle the controls.
 */
public interface ISwipeRefresh {
    void volumeDown();
    void seekBackward();
    void toggleControls();
    void seekForward();
    void volumeUp();
}
