/*
 * A now-playing screen whose look comes from a layout resource id passed in through arguments. The
 * same class serves every style. onCreateView inflates that layout, wires play/pause, next and
 * previous to MusicPlayer, registers itself as BaseActivity's MusicStateListener and fills the
 * song views once. After that, playback and queue callbacks re-read the current song from
 * MusicPlayer.
 */
package musicapp.allone.vplayer.nowplaying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import musicapp.allone.vplayer.MusicPlayer;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.activities.BaseActivity;
import musicapp.allone.vplayer.listeners.MusicStateListener;
import musicapp.allone.vplayer.models.Song;

/**
 * A now-playing style: the current song and its controls, laid out by the style's layout.
 */
public class NowPlayingFragment extends Fragment implements MusicStateListener {
    private TextView title;
    private TextView artist;
    private Button playPause;

    /**
     * The layout id travels in the arguments Bundle, which is kept when the fragment is recreated,
     * so the same style layout is inflated again.
     */
    public static NowPlayingFragment newInstance(int layout) {
        NowPlayingFragment fragment = new NowPlayingFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is only non-null when the fragment was built through newInstance.
        View view = inflater.inflate(getArguments().getInt("layout"), container, false);
        // Every style layout must contain these ids and next/previous, or the listener setup below
        // throws NullPointerException.
        title = (TextView) view.findViewById(R.id.song_title);
        artist = (TextView) view.findViewById(R.id.song_artist);
        playPause = (Button) view.findViewById(R.id.play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.playOrPause();
            }
        });
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.next();
            }
        });
        view.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.previous();
            }
        });
        ((BaseActivity) getActivity()).setMusicStateListener(this);
        updateSong();
        return view;
    }

    private void updateSong() {
        Song song = MusicPlayer.getCurrentSong();
        // With no current song both lines show an empty string.
        title.setText(song != null ? song.title : "");
        artist.setText(song != null ? song.artistName : "");
        // The button shows the action a tap will perform: Pause while playing, Play otherwise.
        playPause.setText(MusicPlayer.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void onPlaybackStateChanged() {
        updateSong();
    }

    @Override
    public void onQueueChanged() {
        updateSong();
    }
}
