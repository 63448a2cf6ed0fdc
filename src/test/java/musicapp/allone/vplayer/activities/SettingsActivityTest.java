/*
 * Robolectric tests of the settings screen. They check that the dark and black themes keep their
 * dark palette, that the primary and accent colour entries save into the app theme engine and
 * recreate the activity, and that the now-playing style entry starts SettingsActivity again as a
 * style selector. The helpers open the screen with the action "settings", tap a preference through
 * its row in the list and read resolved theme attributes. The main looper is idled after each tap
 * and each recreate, so reactions posted to it have run before the asserts.
 */
package musicapp.allone.vplayer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.utils.PreferencesUtility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void freshPreferencesUtility() throws Exception {
        // The singleton would keep the preferences of an earlier test's application.
        Field instance = PreferencesUtility.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ActivityController<SettingsActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).setAction("settings");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** Taps the preference's row in the settings list. */
    private static void click(SettingsActivity activity, String key) {
        // Preference screens sit in the framework FragmentManager, not the support one, so this
        // must use getFragmentManager().
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_holder);
        Preference preference = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // A preference has no view of its own to click, so the loop finds the adapter row whose
        // item is the preference and clicks that row. If no row matches, no click happens, and the
        // caller's later asserts fail.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * With resolveRefs set to true, references are followed to the final value. For a colour
     * attribute, data is then the ARGB int; for a boolean it is 0 when the attribute is false.
     */
    private static int attr(SettingsActivity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void darkAndBlackThemesStayInForceUnderTheColourOverlay() {
        // Both keys are committed synchronously before the activity is built, so the screen opens
        // in the dark theme.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme_preference", "dark").putBoolean("dark_theme", true).commit();
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity activity = controller.get();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        // 0 means the theme is not light.
        assertEquals(0, attr(activity, R.attr.isLightTheme));
        assertEquals(Color.parseColor("#263238"), attr(activity, R.attr.colorPrimary));

        click(activity, "theme_preference");
        // Picks the third entry of the theme dialog, which the next assert shows is "black".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("black", PreferencesUtility.getInstance(activity).getTheme());
        // The theme change recreates the activity, so the controller now holds a different
        // instance.
        SettingsActivity black = controller.get();
        assertNotSame(activity, black);
        assertEquals(Color.BLACK, attr(black, android.R.attr.windowBackground));
        assertEquals(0, attr(black, R.attr.isLightTheme));
        assertEquals(Color.parseColor("#263238"), attr(black, R.attr.colorPrimary));
    }

    /** Taps the circle at the index in the chooser's grid; returns its colour. */
    private static int tap(MaterialDialog dialog, int index) {
        // The chooser's circles live in a GridView inside the dialog's custom view, found by the
        // library's md_grid id.
        GridView grid = (GridView) dialog.getCustomView().findViewById(com.afollestad.materialdialogs.commons.R.id.md_grid);
        View circle = grid.getAdapter().getView(index, null, grid);
        circle.performClick();
        // The circle's tag holds colon-separated parts, and the second part is parsed as a decimal
        // colour int; for example, the tag "a:-16777216" gives -16777216.
        return Integer.parseInt(((String) circle.getTag()).split(":")[1]);
    }

    @Test
    public void colourEntriesSaveTheTappedColourToTheThemeEngineAndRecreate() {
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity activity = controller.get();
        // titles, keys and picked are matched by index: 0 is the primary colour, 1 the accent
        // colour.
        int[] titles = {R.string.primary_color, R.string.accent_color};
        String[] keys = {"primary_color", "accent_color"};
        int[] picked = new int[2];
        for (int i = 0; i < 2; i++) {
            click(activity, keys[i]);
            ColorChooserDialog chooser = null;
            // The chooser is found by scanning the support fragments, and the last match wins. If
            // none is found, chooser stays null and the next line throws.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ColorChooserDialog) {
                    chooser = (ColorChooserDialog) fragment;
                }
            }
            assertEquals(titles[i], chooser.getTitle());
            MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
            // Taps index 2 for primary or 3 for accent, then index 1; only the colour of the last
            // tap is recorded, and it must be the one that ends up saved.
            tap(dialog, 2 + i);
            picked[i] = tap(dialog, 1);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // Every save recreates the activity, so the next round must click in the new instance
            // and not in the destroyed one.
            assertNotSame(activity, controller.get());
            activity = controller.get();
        }
        // The colours are read back from the theme engine under the "light_theme" key.
        assertEquals(picked[0], Config.primaryColor(activity, "light_theme"));
        assertEquals(picked[1], Config.accentColor(activity, "light_theme"));
        assertEquals(picked[0], ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        // The status bar takes the darker primary that Config gives for the saved primary, not the
        // picked colour itself.
        assertEquals(Config.primaryColorDark(activity, "light_theme"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void styleEntryOpensTheStyleSelector() {
        SettingsActivity activity = open().get();
        click(activity, "now_playing_selector");
        // The entry starts a new activity instead of changing this screen, so the test reads the
        // intent that was recorded.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("settings_style_selector", started.getAction());
        assertEquals("style_selector_nowplaying", started.getStringExtra("style_selector_what"));
        // Building an activity from the recorded intent shows that it opens as the selector, with
        // its own title.
        SettingsActivity selector = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals("Now playing style", selector.getSupportActionBar().getTitle());
    }
}
