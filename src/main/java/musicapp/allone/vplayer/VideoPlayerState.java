/*
 * Stores one video path, given through setPath.
 */
package musicapp.allone.vplayer;

/**
 * Holds the path of the video being played.
 */
public class VideoPlayerState {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
