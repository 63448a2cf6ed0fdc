/*
 * Chooses between two fixed key strings from the boolean dark_theme preference, which defaults to
 * false, so a fresh install gets light_theme.
 */
package musicapp.allone.vplayer.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Helpers {
    /**
     * The theme engine key of the current theme: "dark_theme" or "light_theme".
     */
    public static String getATEKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false)
                ? "dark_theme" : "light_theme";
    }
}
