/*
 * Binds a list of Song objects to two-line rows. A tap hands the whole list, not a copy, to
 * MusicPlayer.playAll together with the tapped row's position, so playback goes on through the
 * rows that follow. updateDataSet only replaces the list and sends no notification.
 */
package musicapp.allone.vplayer.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import musicapp.allone.vplayer.MusicPlayer;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.models.Song;

/**
 * Rows of songs (title and artist); a tap plays the list from that song.
 */
public class SongsListAdapter extends RecyclerView.Adapter<SongsListAdapter.ItemHolder> {
    private final AppCompatActivity context;
    /**
     * This same list is what playAll receives on a tap, so replacing it changes what later taps
     * play.
     */
    private ArrayList<Song> songs;

    /**
     * isPlaylist and animate are off for the songs tab, the only caller; this list has neither
     * mode.
     */
    public SongsListAdapter(AppCompatActivity context, ArrayList<Song> songs, boolean isPlaylist, boolean animate) {
        this.context = context;
        this.songs = songs;
    }

    public void updateDataSet(ArrayList<Song> songs) {
        // Sends no notify call, so rows already on screen stay as they were until RecyclerView is
        // told about the change.
        this.songs = songs;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.title);
        holder.subtitle.setText(song.artistName);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView subtitle;

        ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.row_title);
            subtitle = (TextView) view.findViewById(R.id.row_subtitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped position is the start index, so a tap on the third row calls
            // playAll(songs, 2).
            MusicPlayer.playAll(songs, getAdapterPosition());
        }
    }
}
