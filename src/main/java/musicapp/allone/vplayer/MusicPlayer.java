/*
 * Plays a queue of songs through one MediaPlayer held in static state, so every screen sees the
 * same playback. playAll replaces the queue and starts one entry. next, previous and the
 * completion callback all go through playAt, which wraps the index around the queue, so playback
 * loops. Listeners stay in the static list until they are removed.
 */
package musicapp.allone.vplayer;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.listeners.MusicStateListener;
import musicapp.allone.vplayer.models.Song;

/**
 * The song player: one MediaPlayer over a queue. Listeners hear of every change.
 */
public class MusicPlayer {
    private static final List<Song> queue = new ArrayList<>();
    private static final List<MusicStateListener> listeners = new ArrayList<>();
    private static MediaPlayer mediaPlayer;
    private static int position = -1;

    public static void playAll(List<Song> songs, int index) {
        queue.clear();
        queue.addAll(songs);
        // Listeners are iterated over a copy, so one can add or remove itself during its callback.
        for (MusicStateListener listener : new ArrayList<>(listeners)) {
            listener.onQueueChanged();
        }
        playAt(index);
    }

    private static void playAt(int index) {
        if (queue.isEmpty()) {
            return;
        }
        // Wraps one step past either end: with 3 songs, index -1 gives 2 and index 3 gives 0. The
        // index must not be below minus the queue size.
        position = (index + queue.size()) % queue.size();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    next();
                }
            });
        }
        try {
            // reset puts the reused player back in its idle state, which setDataSource needs after
            // an earlier song.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(queue.get(position).path);
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A song that can't be opened is only logged; position already points at it, and
            // listeners are still told.
            e.printStackTrace();
        }
        notifyStateChanged();
    }

    public static void playOrPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        notifyStateChanged();
    }

    public static void next() {
        playAt(position + 1);
    }

    public static void previous() {
        playAt(position - 1);
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public static Song getCurrentSong() {
        return position >= 0 && position < queue.size() ? queue.get(position) : null;
    }

    public static void addListener(MusicStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MusicStateListener listener) {
        listeners.remove(listener);
    }

    private static void notifyStateChanged() {
        for (MusicStateListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged();
        }
    }
}
