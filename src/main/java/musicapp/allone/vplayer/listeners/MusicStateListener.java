/*
 * NowPlayingFragment registers on BaseActivity to receive these playback callbacks.
 */
package musicapp.allone.vplayer.listeners;

/**
 * Told by the activity when the song player's state changes.
 */
public interface MusicStateListener {
    void refreshList();
    void onPlaybackStateChanged();
    void onQueueChanged();
}
