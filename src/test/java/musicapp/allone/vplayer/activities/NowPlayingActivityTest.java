/*
 * Robolectric tests of the now-playing screen. The first checks that it shows MusicPlayer's
 * current song in the style fragment and that its buttons drive playback. The second checks that
 * the translucent window takes its colour from the dark_theme preference. The third checks that a
 * style picked in SettingsActivity recreates the screen exactly once. Every test starts by
 * clearing the PreferencesUtility singleton, and the tests idle the main looper after lifecycle
 * changes so that any work posted to it has run before the asserts.
 */
package musicapp.allone.vplayer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.MusicPlayer;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.models.Song;
import musicapp.allone.vplayer.nowplaying.NowPlayingFragment;
import musicapp.allone.vplayer.utils.PreferencesUtility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {
    /**
     * Gives each test fresh, empty files that are removed afterwards; their paths serve as the
     * songs' data sources.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshPreferencesUtility() throws Exception {
        // The singleton would keep the preferences of an earlier test's application.
        Field instance = PreferencesUtility.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target works only because the field is static; the next getInstance call then
        // builds the singleton again for this test's application.
        instance.set(null, null);
    }

    private static String text(NowPlayingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The style is read back as the layout resource id passed to the NowPlayingFragment in
     * R.id.container under its "layout" argument.
     */
    private static int style(NowPlayingActivity activity) {
        return ((NowPlayingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container))
                .getArguments().getInt("layout");
    }

    @Test
    public void showsTheCurrentSongInTheStoredStyleWithItsControls() throws Exception {
        List<Song> songs = new ArrayList<>();
        for (String name : new String[]{"First", "Second"}) {
            File file = folder.newFile(name + ".mp3");
            // ShadowMediaPlayer takes a source's duration and preparation delay from registered
            // media info: here 60000 ms and no delay, so each file can be prepared at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            songs.add(new Song(name, "Artist " + name, "Album", file.getPath()));
        }
        // Starts the queue at index 0, so "First" is the current song before the activity exists.
        MusicPlayer.playAll(songs, 0);
        // setup() drives the activity through create, start, resume and visible, so the views hold
        // the current song when the asserts run.
        ActivityController<NowPlayingActivity> controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        NowPlayingActivity activity = controller.get();

        // Nothing has been stored in this test's fresh application, so the style shown is
        // fragment_timber3.
        assertEquals(R.layout.fragment_timber3, style(activity));
        assertEquals("First", text(activity, R.id.song_title));
        assertEquals("Artist First", text(activity, R.id.song_artist));
        // The button's label names the action it would take, so it reads "Pause" while a song
        // plays.
        assertEquals("Pause", text(activity, R.id.play_pause));

        activity.findViewById(R.id.play_pause).performClick();
        assertFalse(MusicPlayer.isPlaying());
        assertEquals("Play", text(activity, R.id.play_pause));

        // Next moves to index 1 and plays it, so the label returns to "Pause" even though playback
        // was paused just before.
        activity.findViewById(R.id.next).performClick();
        assertEquals("Second", text(activity, R.id.song_title));
        assertEquals("Artist Second", text(activity, R.id.song_artist));
        assertEquals("Pause", text(activity, R.id.play_pause));

        activity.findViewById(R.id.previous).performClick();
        assertEquals("First", text(activity, R.id.song_title));
        controller.destroy();
    }

    /**
     * Writes dark_theme with commit(), which saves synchronously, so the activity built next reads
     * the new value. The function then asserts that the window is translucent and returns the
     * resolved windowBackground data, which the caller compares with a colour.
     */
    private static int windowBackground(boolean darkTheme) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("dark_theme", darkTheme).commit();
        NowPlayingActivity activity = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, value, true);
        assertTrue(value.data != 0);
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    @Test
    public void translucentThemeIsLightOrDarkFromTheDarkThemePreference() {
        // Both colours share the alpha 0xCC, so what lies behind the screen shows through; only
        // the RGB part follows the preference, white when light and black when dark.
        assertEquals(Color.parseColor("#CCFFFFFF"), windowBackground(false));
        assertEquals(Color.parseColor("#CC000000"), windowBackground(true));
    }

    @Test
    public void aStylePickRecreatesNowPlayingOnceInTheNewStyle() {
        ActivityController<NowPlayingActivity> nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        NowPlayingActivity before = nowPlaying.get();
        assertEquals(R.layout.fragment_timber3, style(before));
        // Stops the first instance, as opening Settings over it would, so the later restart goes
        // through the return path where a pending style change must take effect.
        nowPlaying.pause().stop();

        // The action together with the style_selector_what extra opens SettingsActivity as the
        // now-playing style list rather than as the settings screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .setAction("settings_style_selector").putExtra("style_selector_what", "style_selector_nowplaying");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListFragment selector = (ListFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // Position 0 is checked, which matches the default timber3 style shown above.
        assertEquals(0, selector.getListView().getCheckedItemPosition());
        shadowOf(selector.getListView()).performItemClick(1);
        // Picking row 1 stores "timber1" under nowplaying_fragment_id in the "fragment_id"
        // preferences file.
        assertEquals("timber1", settings.getSharedPreferences("fragment_id", 0).getString("nowplaying_fragment_id", null));

        nowPlaying.restart().start().resume();
        // Idling runs the recreate that the return posted; after it, controller.get() gives the
        // new instance.
        shadowOf(getMainLooper()).idle();
        NowPlayingActivity after = nowPlaying.get();
        assertNotSame(before, after);
        assertEquals(R.layout.fragment_timber1, style(after));
        // The flag must be cleared once the new style is shown, or every later resume would
        // recreate again.
        assertFalse(PreferencesUtility.getInstance(after).nowPlayingNeedsRecreate());
        // A second pause and resume must keep the same instance, which proves the recreate
        // happened exactly once.
        nowPlaying.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertSame(after, nowPlaying.get());
    }
}
