/*
 * Keeps past search queries in a one-table SQLite database reached through a single shared helper.
 * getInstance creates it once on the application context. The table is created when the database
 * file is first opened, and addSearchString then appends one row per query with the time it was
 * searched.
 */
package musicapp.allone.vplayer.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The queries the user searched for.
 */
public class SearchHistory extends SQLiteOpenHelper {
    public static final String TABLE = "searchhistory";
    public static final String SEARCH_STRING = "searchstring";
    public static final String TIME_SEARCHED = "timesearched";
    /**
     * Built from the application context, so the singleton holds no activity.
     */
    private static SearchHistory instance;

    private SearchHistory(Context context) {
        super(context, "searchhistory.db", null, 1);
    }

    /**
     * synchronized so that two threads calling at once cannot create two helpers.
     */
    public static synchronized SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + SEARCH_STRING + " TEXT NOT NULL, " + TIME_SEARCHED + " INTEGER NOT NULL)");
    }

    /**
     * The version is 1, so this upgrade hook is never reached yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the query with the time it was searched; null or blank queries are not stored.
     */
    public synchronized void addSearchString(String searchString) {
        if (searchString == null || searchString.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        // The trimmed text is stored, so "  abba " is saved as "abba".
        values.put(SEARCH_STRING, searchString.trim());
        // Milliseconds since the epoch, matching the INTEGER column.
        values.put(TIME_SEARCHED, System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }
}
