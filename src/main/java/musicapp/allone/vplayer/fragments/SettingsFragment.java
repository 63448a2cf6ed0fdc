/*
 * Loads the preference screen from XML and attaches click handlers that open a colour chooser for
 * the primary and accent colours. It listens for changes to the default shared preferences while
 * the fragment exists, recreating the activity when either theme key changes. The listener is
 * registered in onCreate and removed in onDestroy, so it is never left pointing at a destroyed
 * fragment.
 */
package musicapp.allone.vplayer.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.activities.SettingsActivity;

/**
 * The music settings. The now-playing style entry opens the style selector through its intent
 * (res/xml/preferences.xml); a theme change rebuilds the screen in the new theme.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showColorChooser, because findPreference can only find entries that have
        // already been inflated.
        addPreferencesFromResource(R.xml.preferences);
        showColorChooser("primary_color", R.string.primary_color, false);
        showColorChooser("accent_color", R.string.accent_color, true);
        // The listener is held by the SharedPreferences; the matching unregister is in onDestroy.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    private void showColorChooser(String key, final int title, final boolean accent) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The cast requires the host activity to be a SettingsActivity, and the dialog is
                // shown on it.
                SettingsActivity activity = (SettingsActivity) getActivity();
                new ColorChooserDialog.Builder(activity, title).accentMode(accent).show(activity);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two theme keys trigger a rebuild; changes to any other preference are ignored
        // here.
        if ("theme_preference".equals(key) || "dark_theme".equals(key)) {
            getActivity().recreate();
        }
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
