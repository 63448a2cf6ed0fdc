// Stand-in for the app theme engine (com.afollestad.appthemeengine), which no registry serves:
// a theme key's primary and accent colours, kept in SharedPreferences.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Colours of one theme key (e.g. "light_theme", "dark_theme"), stored in the preferences file
 * "ate_" + key. An instance is an editor: primaryColor(int) and accentColor(int) set, commit() saves.
 */
public final class Config {

    static final int DEFAULT_PRIMARY = 0xFF3F51B5;
    static final int DEFAULT_ACCENT = 0xFFFF4081;

    private static final String PRIMARY = "primary_color";
    private static final String ACCENT = "accent_color";

    private final SharedPreferences.Editor editor;

    Config(Context context, String key) {
        editor = prefs(context, key).edit();
    }

    private static SharedPreferences prefs(Context context, String key) {
        return context.getSharedPreferences("ate_" + key, Context.MODE_PRIVATE);
    }

    /** Sets the primary colour. */
    public Config primaryColor(int color) {
        editor.putInt(PRIMARY, color);
        return this;
    }

    /** Sets the accent colour. */
    public Config accentColor(int color) {
        editor.putInt(ACCENT, color);
        return this;
    }

    /** Saves the colours set. */
    public void commit() {
        editor.commit();
    }

    public static int primaryColor(Context context, String key) {
        return prefs(context, key).getInt(PRIMARY, DEFAULT_PRIMARY);
    }

    public static int accentColor(Context context, String key) {
        return prefs(context, key).getInt(ACCENT, DEFAULT_ACCENT);
    }

    /** The primary-dark colour: the primary colour with each RGB channel * 0.8. */
    public static int primaryColorDark(Context context, String key) {
        int color = primaryColor(context, key);
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
    }
}
