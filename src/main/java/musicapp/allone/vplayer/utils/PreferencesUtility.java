/*
 * Wraps the default shared preferences in a lazily built single instance that offers typed getters
 * and setters. Setters write with apply, so the stored file is updated in the background while
 * reads on the same instance see the new value at once. getStartPageIndex chooses between two keys
 * depending on whether the last page is remembered. SongLoader passes the sort order straight into
 * its query, and StyleSelectorFragment sets the recreate flag.
 */
package musicapp.allone.vplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The music part's settings, kept in the default shared preferences that SettingsFragment edits.
 */
public final class PreferencesUtility {
    public static final String THEME_PREFERENCE = "theme_preference";
    public static final String TOGGLE_LAST_PAGE = "toggle_last_page";
    public static final String LAST_OPENED_PAGE = "last_opened_page";
    public static final String START_PAGE_INDEX = "start_page_index";
    public static final String SONG_SORT_ORDER = "song_sort_order";
    public static final String NOW_PLAYING_RECREATE = "now_playing_recreate";

    /**
     * Lazily created and not synchronized; the application context held inside keeps it from
     * pinning an activity.
     */
    private static PreferencesUtility instance;
    private final SharedPreferences preferences;

    private PreferencesUtility(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesUtility getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtility(context);
        }
        return instance;
    }

    public String getTheme() {
        // "light" is returned when no theme has been chosen yet.
        return preferences.getString(THEME_PREFERENCE, "light");
    }

    public boolean isLastPageRemembered() {
        return preferences.getBoolean(TOGGLE_LAST_PAGE, true);
    }

    public void setLastOpenedPage(int page) {
        preferences.edit().putInt(LAST_OPENED_PAGE, page).apply();
    }

    /**
     * The last opened page while it is remembered, else the chosen start page.
     */
    public int getStartPageIndex() {
        if (isLastPageRemembered()) {
            // The remembered page defaults to 0 when nothing has been saved.
            return preferences.getInt(LAST_OPENED_PAGE, 0);
        }
        // The start page is stored as a string and parsed, so "2" gives 2; a non-numeric value
        // throws NumberFormatException.
        return Integer.parseInt(preferences.getString(START_PAGE_INDEX, "0"));
    }

    public String getSongSortOrder() {
        // The result is used as an SQL ORDER BY clause on the audio table, with title_key as the
        // default.
        return preferences.getString(SONG_SORT_ORDER, "title_key");
    }

    public void setSongSortOrder(String sortOrder) {
        preferences.edit().putString(SONG_SORT_ORDER, sortOrder).apply();
    }

    public boolean nowPlayingNeedsRecreate() {
        // Stays true after StyleSelectorFragment sets it until something stores false.
        return preferences.getBoolean(NOW_PLAYING_RECREATE, false);
    }

    public void setNowPlayingNeedsRecreate(boolean recreate) {
        preferences.edit().putBoolean(NOW_PLAYING_RECREATE, recreate).apply();
    }
}
