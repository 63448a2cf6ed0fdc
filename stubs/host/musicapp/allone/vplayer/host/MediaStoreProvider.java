// MediaStore stand-in for the tests and the start run: Robolectric has no MediaStore, so this
// provider answers content://media/... from an in-memory SQLite database. On a device Android
// provides the real one. Register it with
//     Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
// and insert a row for each file a run creates, as the media scanner would.
package musicapp.allone.vplayer.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves, under authority "media":
 * <ul>
 * <li>external/video/media and external/video/media/ID: the videos;</li>
 * <li>external/audio/media and external/audio/media/ID: the audio files;</li>
 * <li>external/audio/albums[/ID] and external/audio/artists[/ID]: read-only views grouped from
 * the audio rows (_id is the album_id or artist_id).</li>
 * </ul>
 * query passes projection, selection, its args and the sort order to SQLite. insert fills what
 * the media scanner would (name, title, size, dates, folder, keys, artist and album ids) from
 * _data where not given. delete removes the rows and, as on a device, their files.
 */
public class MediaStoreProvider extends ContentProvider {

    // Collection codes are odd, the item code after each is even.
    private static final int VIDEO = 1;
    private static final int VIDEO_ID = 2;
    private static final int AUDIO = 3;
    private static final int AUDIO_ID = 4;
    private static final int ALBUMS = 5;
    private static final int ALBUMS_ID = 6;
    private static final int ARTISTS = 7;
    private static final int ARTISTS_ID = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/video/media", VIDEO);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/artists/#", ARTISTS_ID);
    }

    /** Columns both media tables have. */
    private static final String COMMON_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "_data TEXT, _display_name TEXT, title TEXT, _size INTEGER, duration INTEGER, "
            + "date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT, "
            + "artist TEXT, album TEXT, year INTEGER, bucket_id INTEGER, bucket_display_name TEXT";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory: each provider instance starts empty.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only these columns exist here. A projection, selection or sort that names any
                // other column, such as composer or is_ringtone, makes SQLite throw, whereas a
                // device's MediaStore has those columns.
                db.execSQL("CREATE TABLE video (" + COMMON_COLUMNS
                        + ", resolution TEXT, width INTEGER, height INTEGER)");
                db.execSQL("CREATE TABLE audio (" + COMMON_COLUMNS
                        + ", title_key TEXT, artist_id INTEGER, artist_key TEXT, album_id INTEGER,"
                        + " album_key TEXT, track INTEGER, is_music INTEGER)");
                // album_art is always NULL in this view, whereas a device's albums table can give
                // a path to cached album art there.
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key,"
                        + " MAX(artist) AS artist, MAX(artist_id) AS artist_id,"
                        + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                        + " NULL AS album_art FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums,"
                        + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(match));
        if (isItem(match)) {
            builder.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        String kind = isItem(match) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        switch (match) {
            case VIDEO:
            case VIDEO_ID:
                return kind + "video";
            case AUDIO:
            case AUDIO_ID:
                return kind + "audio";
            case ALBUMS:
            case ALBUMS_ID:
                return kind + "albums";
            default:
                return kind + "artists";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match != VIDEO && match != AUDIO) {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        fillScannedValues(row);
        if (match == AUDIO) {
            fillAudioValues(db, row);
        }
        long id = db.insertOrThrow(table(match), null, row);
        notifyChange(match);
        return ContentUris.withAppendedId(collectionUri(match), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        checkWritable(match, uri);
        String where = where(uri, match, selection);
        SQLiteDatabase db = helper.getWritableDatabase();
        // As on a device, deleting a media row deletes its file.
        List<String> paths = new ArrayList<>();
        Cursor cursor = db.query(table(match), new String[]{"_data"}, where, selectionArgs,
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        int count = db.delete(table(match), where, selectionArgs);
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
        if (count > 0) {
            notifyChange(match);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        checkWritable(match, uri);
        int count = helper.getWritableDatabase().update(table(match), values,
                where(uri, match, selection), selectionArgs);
        if (count > 0) {
            notifyChange(match);
        }
        return count;
    }

    /** Inserts a video row for a file, as the media scanner would. */
    public static Uri addVideo(ContentResolver resolver, File file, long durationMs) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("duration", durationMs);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Inserts an audio row for a file, as the media scanner would. */
    public static Uri addSong(ContentResolver resolver, File file, String title, String artist,
                              String album, int year, long durationMs) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("year", year);
        values.put("duration", durationMs);
        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Fills name, title, size, dates and folder from _data where the values lack them. */
    private static void fillScannedValues(ContentValues row) {
        String path = row.getAsString("_data");
        if (path == null) {
            return;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        long modified = (file.exists() ? file.lastModified() : System.currentTimeMillis()) / 1000;
        putIfAbsent(row, "_display_name", name);
        putIfAbsent(row, "title", dot > 0 ? name.substring(0, dot) : name);
        if (!row.containsKey("_size") && file.exists()) {
            row.put("_size", file.length());
        }
        putIfAbsent(row, "date_added", System.currentTimeMillis() / 1000);
        putIfAbsent(row, "date_modified", modified);
        putIfAbsent(row, "datetaken", modified * 1000);
        File parent = file.getParentFile();
        if (parent != null) {
            putIfAbsent(row, "bucket_display_name", parent.getName());
            String folder = parent.getAbsolutePath().toLowerCase(Locale.ROOT);
            putIfAbsent(row, "bucket_id", folder.hashCode());
        }
    }

    /** Fills the keys, artist and album ids and is_music of an audio row. */
    private static void fillAudioValues(SQLiteDatabase db, ContentValues row) {
        putIfAbsent(row, "artist", "<unknown>");
        putIfAbsent(row, "album", row.containsKey("bucket_display_name")
                ? row.getAsString("bucket_display_name") : "<unknown>");
        putIfAbsent(row, "is_music", 1);
        putIfAbsent(row, "title_key", key(row.getAsString("title")));
        putIfAbsent(row, "artist_key", key(row.getAsString("artist")));
        putIfAbsent(row, "album_key", key(row.getAsString("album")));
        putIfAbsent(row, "artist_id",
                groupId(db, "artist_id", "artist", row.getAsString("artist")));
        putIfAbsent(row, "album_id", groupId(db, "album_id", "album", row.getAsString("album")));
    }

    /** The id already given to this artist or album name, or the next free one. */
    private static long groupId(SQLiteDatabase db, String idColumn, String nameColumn,
                                String name) {
        Cursor cursor = db.rawQuery("SELECT IFNULL((SELECT " + idColumn + " FROM audio WHERE "
                + nameColumn + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + idColumn + "), 0) + 1"
                + " FROM audio))", new String[]{name});
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Keys here are only the lowercased name. On a device, MediaStore.Audio.keyFor also drops
     * leading articles and punctuation and encodes a collation key, so sorting by title_key,
     * artist_key or album_key can give a different order.
     */
    private static String key(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    private static void putIfAbsent(ContentValues row, String column, Object value) {
        if (row.containsKey(column) || value == null) {
            return;
        }
        if (value instanceof String) {
            row.put(column, (String) value);
        } else if (value instanceof Integer) {
            row.put(column, (Integer) value);
        } else {
            row.put(column, (Long) value);
        }
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static boolean isItem(int match) {
        return match % 2 == 0;
    }

    private static String table(int match) {
        switch (match) {
            case VIDEO:
            case VIDEO_ID:
                return "video";
            case AUDIO:
            case AUDIO_ID:
                return "audio";
            case ALBUMS:
            case ALBUMS_ID:
                return "albums";
            default:
                return "artists";
        }
    }

    private static Uri collectionUri(int match) {
        return match <= VIDEO_ID ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    private static void checkWritable(int match, Uri uri) {
        if (match > AUDIO_ID) {
            throw new UnsupportedOperationException("Read-only: " + uri);
        }
    }

    /** The selection, limited to the uri's id for an item uri. */
    private static String where(Uri uri, int match, String selection) {
        if (!isItem(match)) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    private void notifyChange(int match) {
        ContentResolver resolver = getContext().getContentResolver();
        if (match <= VIDEO_ID) {
            resolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        } else {
            for (Uri uri : Arrays.asList(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI)) {
                resolver.notifyChange(uri, null);
            }
        }
    }
}
