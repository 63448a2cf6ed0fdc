/*
 * Shows a list of Objects and chooses each row's look from the object's class. getItemViewType and
 * onBindViewHolder test Song, Album and Artist in the same order and treat anything else as a
 * header String. Header rows get their own layout, while the other three types reuse the song row.
 * Clicks are handled by the holder, which looks the item up again in the current results list.
 */
package musicapp.allone.vplayer.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import musicapp.allone.vplayer.MusicPlayer;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.models.Album;
import musicapp.allone.vplayer.models.Artist;
import musicapp.allone.vplayer.models.Song;

/**
 * A mixed list: header strings, songs, albums and artists, each with its own row type (the three
 * kinds of item share one two-line layout). A tap on a song plays it.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SONG = 1;
    private static final int TYPE_ALBUM = 2;
    private static final int TYPE_ARTIST = 3;
    private final Activity context;
    /**
     * Starts empty, so getItemCount is 0 until results are supplied.
     */
    private List<Object> results = new ArrayList<>();

    public SearchAdapter(Activity context) {
        this.context = context;
    }

    public void updateSearchResults(List<Object> results) {
        // Only swaps the reference and sends no notification; AlbumFragment calls it before
        // setAdapter, so the first layout already sees the items.
        this.results = results;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = results.get(position);
        if (item instanceof Song) {
            return TYPE_SONG;
        } else if (item instanceof Album) {
            return TYPE_ALBUM;
        } else if (item instanceof Artist) {
            return TYPE_ARTIST;
        }
        // Every object that is not a Song, Album or Artist counts as a header, and
        // onBindViewHolder then casts it to String.
        return TYPE_HEADER;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_search_header : R.layout.item_song;
        return new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Object item = results.get(position);
        if (item instanceof Song) {
            holder.title.setText(((Song) item).title);
            holder.subtitle.setText(((Song) item).artistName);
        } else if (item instanceof Album) {
            holder.title.setText(((Album) item).title);
            holder.subtitle.setText(((Album) item).artistName);
        } else if (item instanceof Artist) {
            holder.title.setText(((Artist) item).name);
            // Artists have no second line, and null leaves the subtitle blank.
            holder.subtitle.setText(null);
        } else {
            // The header branch sets only the title; a non-String item here throws
            // ClassCastException.
            holder.title.setText((String) item);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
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
            Object item = results.get(getAdapterPosition());
            if (item instanceof Song) {
                // Plays a one-song queue starting at index 0, so the other songs in the results
                // are not queued. Headers, albums and artists do nothing on a tap.
                MusicPlayer.playAll(Collections.singletonList((Song) item), 0);
            }
        }
    }
}
