/*
 * Reads artist names from MediaStore's artist table into Artist objects, sorted by name.
 * getAllArtists returns every row, while searchArtists keeps only names containing the search
 * text, up to a limit; both call getArtists.
 */
package musicapp.allone.vplayer.dataloaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import musicapp.allone.vplayer.models.Artist;

/**
 * Artists from the media store's artist table.
 */
public class ArtistLoader {
    /**
     * The single column is read as index 0 in getArtists.
     */
    private static final String[] PROJECTION = {"artist"};

    public static ArrayList<Artist> getAllArtists(Context context) {
        return getArtists(context, null, null, Integer.MAX_VALUE);
    }

    /**
     * At most limit artists whose name holds the search string.
     */
    public static ArrayList<Artist> searchArtists(Context context, String searchString, int limit) {
        // The text is bound as a LIKE argument between % signs, so "ab" matches any artist name
        // containing "ab".
        return getArtists(context, "artist LIKE ?", new String[]{"%" + searchString + "%"}, limit);
    }

    private static ArrayList<Artist> getArtists(Context context, String selection, String[] selectionArgs, int limit) {
        ArrayList<Artist> artists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, "artist");
        // No cursor means an empty list, never null.
        if (cursor == null) {
            return artists;
        }
        // The cap is checked before each move, so at most limit Artist objects are built and no
        // extra row is read.
        while (artists.size() < limit && cursor.moveToNext()) {
            artists.add(new Artist(cursor.getString(0)));
        }
        cursor.close();
        return artists;
    }
}
