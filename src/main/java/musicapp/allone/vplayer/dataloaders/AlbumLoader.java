/*
 * Reads album name and artist from MediaStore's album table into Album objects, sorted by album
 * name. Both public methods go through getAlbums: getAllAlbums passes no filter and no cap, while
 * searchAlbums adds a substring match and a row limit.
 */
package musicapp.allone.vplayer.dataloaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import musicapp.allone.vplayer.models.Album;

/**
 * Albums from the media store's album table.
 */
public class AlbumLoader {
    /**
     * Read by index in getAlbums, so the order must stay album then artist.
     */
    private static final String[] PROJECTION = {"album", "artist"};

    public static ArrayList<Album> getAllAlbums(Context context) {
        return getAlbums(context, null, null, Integer.MAX_VALUE);
    }

    /**
     * At most limit albums whose name holds the search string.
     */
    public static ArrayList<Album> searchAlbums(Context context, String searchString, int limit) {
        // Wraps the text in % for a contains match, so "rock" becomes "%rock%". It is bound as an
        // argument, so % or _ typed by the user also act as wildcards.
        return getAlbums(context, "album LIKE ?", new String[]{"%" + searchString + "%"}, limit);
    }

    private static ArrayList<Album> getAlbums(Context context, String selection, String[] selectionArgs, int limit) {
        ArrayList<Album> albums = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, "album");
        // A null cursor from the resolver gives an empty list.
        if (cursor == null) {
            return albums;
        }
        // The limit is tested before moveToNext, so a limit of 0 never moves the cursor, and a
        // limit of 3 stops after the third album.
        while (albums.size() < limit && cursor.moveToNext()) {
            albums.add(new Album(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return albums;
    }
}
