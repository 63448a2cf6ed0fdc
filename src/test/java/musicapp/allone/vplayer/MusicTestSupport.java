/*
 * Shared set-up for the music tests. setUp clears static state through reflection and registers a
 * new MediaStoreProvider under the media authority. addSong then writes a placeholder file, its
 * provider row and a player entry for it. waitFor polls the main looper, and rowTitles lays out a
 * list and reads its rows. Tests call setUp first and addSong before starting any activity that
 * should see the songs.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import musicapp.allone.vplayer.host.MediaStoreProvider;
import musicapp.allone.vplayer.provider.SearchHistory;
import musicapp.allone.vplayer.utils.PreferencesUtility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the music tests: a fresh MediaStore, songs as files and rows, waiting, reading lists. */
public class MusicTestSupport {

    /** Singletons and the player outlive a test in Robolectric's sandbox: start each test without them. */
    public static void setUp() throws Exception {
        set(PreferencesUtility.class, "instance", null);
        set(SearchHistory.class, "instance", null);
        set(MusicPlayer.class, "mediaPlayer", null);
        set(MusicPlayer.class, "position", -1);
        // The lists are cleared in place rather than replaced; if either field were null, the cast
        // result would throw NullPointerException here.
        for (String list : new String[]{"queue", "listeners"}) {
            ((List<?>) get(MusicPlayer.class, list)).clear();
        }
        // A new provider instance is registered for each test.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    /** A small audio file, its MediaStore row, and media info so the player can play it. */
    public static void addSong(String title, String artist, String album, int year, int durationMs) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is named after the title, so two songs with the same title write to one file.
        File file = new File(context.getFilesDir(), title + ".mp3");
        FileOutputStream out = new FileOutputStream(file);
        // The bytes only make the file exist. Under Robolectric the player plays this path using
        // the MediaInfo registered below.
        out.write(new byte[64]);
        out.close();
        MediaStoreProvider.addSong(context.getContentResolver(), file, title, artist, album, year, durationMs);
        // A preparation delay of 0 lets prepare finish at once, with the given duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper (and lets background tasks run) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s. Each round runs pending main-looper work and then
        // sleeps so background threads can progress. The condition is evaluated once more for the
        // assertion.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** The title line of each row the list shows. */
    public static List<String> rowTitles(RecyclerView list) {
        // Measuring and laying out at exactly 480 × 4000 makes the list create its row views. Only
        // rows that fit in 4000 px are read, and each row must contain a row_title TextView.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Works only on static fields, because null is passed as the instance; setAccessible lets
     * private fields be read and written.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
