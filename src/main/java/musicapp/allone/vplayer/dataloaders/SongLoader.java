/*
 * Turns rows of MediaStore's audio table into Song objects. getAllSongs sorts by the user's stored
 * sort order, while searchSongs filters titles by substring, always sorts by title_key and stops
 * at a limit. Both share getSongs, which reads columns by position.
 */
package musicapp.allone.vplayer.dataloaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import musicapp.allone.vplayer.models.Song;
import musicapp.allone.vplayer.utils.PreferencesUtility;

/**
 * Songs from the media store's audio table.
 */
public class SongLoader {
    /**
     * The index order here matches the Song constructor arguments: title, artist, album, file
     * path.
     */
    private static final String[] PROJECTION = {"title", "artist", "album", "_data"};

    /**
     * Every song, in the sort order stored in the preferences.
     */
    public static ArrayList<Song> getAllSongs(Context context) {
        // The preference string goes straight into the query's ORDER BY, so it must be a valid
        // sort clause for the audio table.
        return getSongs(context, null, null, PreferencesUtility.getInstance(context).getSongSortOrder(), Integer.MAX_VALUE);
    }

    /**
     * At most limit songs whose title holds the search string.
     */
    public static ArrayList<Song> searchSongs(Context context, String searchString, int limit) {
        // Search results ignore the stored sort preference and are always ordered by title_key.
        return getSongs(context, "title LIKE ?", new String[]{"%" + searchString + "%"}, "title_key", limit);
    }

    private static ArrayList<Song> getSongs(Context context, String selection, String[] selectionArgs,
                                            String sortOrder, int limit) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, sortOrder);
        // A null cursor yields an empty list.
        if (cursor == null) {
            return songs;
        }
        // Integer.MAX_VALUE from getAllSongs means the loop ends only when the cursor runs out.
        while (songs.size() < limit && cursor.moveToNext()) {
            songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return songs;
    }
}
