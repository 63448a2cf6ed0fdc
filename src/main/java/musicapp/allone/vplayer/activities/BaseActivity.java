/*
 * Registers with MusicPlayer for as long as the activity lives and passes each callback on to
 * every listener added through setMusicStateListener, in the order they were added.
 */
package musicapp.allone.vplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.MusicPlayer;
import musicapp.allone.vplayer.listeners.MusicStateListener;

/**
 * Base of the music screens: applies the activity's own theme and hands the song player's state
 * changes on to the listeners its fragments register.
 */
public class BaseActivity extends AppCompatActivity implements MusicStateListener {
    private final List<MusicStateListener> musicStateListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that views created from then on use it.
        if (this instanceof ATEActivityThemeCustomizer) {
            setTheme(((ATEActivityThemeCustomizer) this).getActivityTheme());
        }
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; without that, MusicPlayer's static list would
        // keep the destroyed activity and go on calling it.
        MusicPlayer.addListener(this);
    }

    @Override
    protected void onDestroy() {
        MusicPlayer.removeListener(this);
        super.onDestroy();
    }

    public void setMusicStateListener(MusicStateListener listener) {
        // Null and repeated listeners are ignored, so a listener registered twice is called once;
        // nothing here removes one, so each stays until the activity is gone.
        if (listener != null && !musicStateListeners.contains(listener)) {
            musicStateListeners.add(listener);
        }
    }

    @Override
    public void refreshList() {
        for (MusicStateListener listener : musicStateListeners) {
            listener.refreshList();
        }
    }

    @Override
    public void onPlaybackStateChanged() {
        for (MusicStateListener listener : musicStateListeners) {
            listener.onPlaybackStateChanged();
        }
    }

    @Override
    public void onQueueChanged() {
        for (MusicStateListener listener : musicStateListeners) {
            listener.onQueueChanged();
        }
    }
}
