/*
 * Robolectric tests of the main hub screen. Each test starts from the state reset by
 * MusicTestSupport.setUp and adds songs with addSong. It then starts MainActivity and uses waitFor
 * to poll until the lists, which load asynchronously, show the expected rows. The page and shows
 * helpers fetch a tab's list and build those polling conditions. Covered: the tabs and drawer
 * navigation, the theme background, the empty text, sort orders and their stored preference, the
 * fast scroller, tapping to play, and reopening on the last tab.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import musicapp.allone.vplayer.activities.MainActivity;
import musicapp.allone.vplayer.activities.MainActivity_video;
import musicapp.allone.vplayer.activities.NowPlayingActivity;
import musicapp.allone.vplayer.activities.SearchActivity;
import musicapp.allone.vplayer.activities.SettingsActivity;
import musicapp.allone.vplayer.activities.ThemeFrame_list;
import musicapp.allone.vplayer.utils.PreferencesUtility;

import static musicapp.allone.vplayer.MusicTestSupport.addSong;
import static musicapp.allone.vplayer.MusicTestSupport.rowTitles;
import static musicapp.allone.vplayer.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicHubTest {

    @Before
    public void setUp() throws Exception {
        // Must run before every test, because the player and the singletons are static and would
        // otherwise carry over from earlier tests.
        MusicTestSupport.setUp();
    }

    /** Three songs whose six sort orders give six different sequences. */
    private void addThreeSongs() throws Exception {
        // By title the order is Alpha, Bravo, Charlie. By artist (Ant, Bee, Cyan) it is Charlie,
        // Alpha, Bravo. By album (Album1..3) it is Bravo, Charlie, Alpha. By year descending
        // (2020, 2010, 2000) it is Alpha, Charlie, Bravo. By duration descending (300000, 200000,
        // 100000) it is Bravo, Alpha, Charlie.
        addSong("Alpha", "Bee", "Album3", 2020, 200000);
        addSong("Bravo", "Cyan", "Album1", 2000, 300000);
        addSong("Charlie", "Ant", "Album2", 2010, 100000);
    }

    /** The list of the hub's page at index (songs, albums, artists). */
    private static RecyclerView page(MainActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewp);
        // This only works if getItem hands back the fragment the pager actually shows; a fragment
        // that was never attached has no view, and getView returns null.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (RecyclerView) fragment.getView().findViewById(R.id.base_recycler_view);
    }

    private static Callable<Boolean> shows(final RecyclerView list, final String... titles) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter check keeps an unloaded list from counting as showing the rows,
                // since rowTitles of a list without an adapter is empty.
                return list.getAdapter() != null && rowTitles(list).equals(Arrays.asList(titles));
            }
        };
    }

    @Test
    public void hubShowsSongsAlbumsAndArtistsTabsAndItsDrawerOpensTheScreens() throws Exception {
        addThreeSongs();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Songs", tabs.getTabAt(0).getText());
        assertEquals("Albums", tabs.getTabAt(1).getText());
        assertEquals("Artists", tabs.getTabAt(2).getText());
        // The albums and artists pages are read without waiting, so these assertions need them
        // loaded by the time the songs page is.
        waitFor(shows(page(activity, 0), "Alpha", "Bravo", "Charlie"));
        assertEquals(Arrays.asList("Album1", "Album2", "Album3"), rowTitles(page(activity, 1)));
        assertEquals(Arrays.asList("Ant", "Bee", "Cyan"), rowTitles(page(activity, 2)));

        // The home button (the hamburger) opens the drawer, which slides open as the screen is drawn.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The navigation button has no id here, so it is found as the toolbar's ImageButton child;
        // every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // The drawer only moves as looper time passes and the views draw. The loop runs up to 40
        // steps of 50 ms, about 2 s, and stops as soon as the drawer is open.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.getRootView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Each row holds a menu item id, the activity class it must start, and the intent action
        // expected; only settings expects an action, and the others expect null.
        Object[][] items = {{R.id.nav_videos, MainActivity_video.class, null},
                {R.id.nav_now_playing, NowPlayingActivity.class, null}, {R.id.nav_search, SearchActivity.class, null},
                {R.id.nav_themes, ThemeFrame_list.class, null}, {R.id.nav_settings, SettingsActivity.class, "settings"}};
        for (Object[] item : items) {
            navigation.getMenu().performIdentifierAction((Integer) item[0], 0);
            // Started intents are taken one at a time, so each item's intent is checked before the
            // next item is triggered.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            assertEquals(item[2], started.getAction());
        }
    }

    @Test
    public void hubShowsTheThemeBackgroundChosenInTheThemesGrid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds preferences as if the themes grid had picked asset index 3: ispos marks that a
        // choice was made, and position is that index into the theme asset list.
        context.getSharedPreferences("MyPref", 0).edit().putBoolean("ispos", true).putInt("position", 3).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Bitmap shown = ((BitmapDrawable) activity.findViewById(R.id.root_layout).getBackground()).getBitmap();
        String[] files = context.getAssets().list("theme");
        // Only the corner pixel is compared. Checking that asset 1 differs there makes sure the
        // comparison can tell files apart. The folder needs at least four files.
        int chosen = BitmapFactory.decodeStream(context.getAssets().open("theme/" + files[3])).getPixel(0, 0);
        int other = BitmapFactory.decodeStream(context.getAssets().open("theme/" + files[1])).getPixel(0, 0);
        assertEquals(chosen, shown.getPixel(0, 0));
        assertTrue(chosen != other);
    }

    @Test
    public void songsListShowsEmptyTextWithoutSongs() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView list = page(activity, 0);
        // The empty text is a sibling of the list inside the same parent layout.
        final TextView empty = (TextView) ((View) list.getParent()).findViewById(R.id.empty);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for an adapter is enough: with no songs it arrives empty, and the empty
                // view is shown at that moment.
                return list.getAdapter() != null;
            }
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No media found", empty.getText().toString());
    }

    @Test
    public void eachSortOrderIsStoredAndReordersTheSongs() throws Exception {
        addThreeSongs();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = page(activity, 0);
        waitFor(shows(list, "Alpha", "Bravo", "Charlie"));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Each row holds a toolbar menu id, the sort order that must then be stored in
        // preferences, and the titles expected (see addThreeSongs). The last row, A–Z, also checks
        // going back to title order.
        Object[][] orders = {
                {R.id.menu_sort_by_za, "title_key DESC", new String[]{"Charlie", "Bravo", "Alpha"}},
                {R.id.menu_sort_by_artist, "artist", new String[]{"Charlie", "Alpha", "Bravo"}},
                {R.id.menu_sort_by_album, "album", new String[]{"Bravo", "Charlie", "Alpha"}},
                {R.id.menu_sort_by_year, "year DESC", new String[]{"Alpha", "Charlie", "Bravo"}},
                {R.id.menu_sort_by_length, "duration DESC", new String[]{"Bravo", "Alpha", "Charlie"}},
                {R.id.menu_sort_by_az, "title_key", new String[]{"Alpha", "Bravo", "Charlie"}},
        };
        for (Object[] order : orders) {
            // performIdentifierAction returns true only when the item was handled.
            assertTrue(toolbar.getMenu().performIdentifierAction((Integer) order[0], 0));
            assertEquals(order[1], PreferencesUtility.getInstance(activity).getSongSortOrder());
            // Reordering reloads the list asynchronously, so each new order is polled for.
            waitFor(shows(list, (String[]) order[2]));
        }
    }

    @Test
    public void draggingTheFastScrollerScrollsTheSongs() throws Exception {
        for (int i = 0; i < 40; i++) {
            // Two-digit numbering, Song00..Song39, keeps title order the same as index order.
            addSong(String.format("Song%02d", i), "Ann", "First", 2000, 1000);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView list = page(activity, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 40;
            }
        });
        View scroller = ((View) list.getParent()).findViewById(R.id.fastscroller);
        // A down event at y equal to the scroller's height gives share 1, so FastScroller scrolls
        // to position round(1 × 39) = 39, the last song.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, scroller.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        // The last row being visible and the first visible row being past 0 show that the list
        // really moved.
        assertEquals(39, layoutManager.findLastVisibleItemPosition());
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void tappingASongPlaysIt() throws Exception {
        addThreeSongs();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = page(activity, 0);
        waitFor(shows(list, "Alpha", "Bravo", "Charlie"));
        // Child 1 is the second row, which is Bravo in title order.
        list.getChildAt(1).performClick();
        assertEquals("Bravo", MusicPlayer.getCurrentSong().title);
        assertTrue(MusicPlayer.isPlaying());
    }

    @Test
    public void lastOpenedTabIsTheStartPageNextTime() throws Exception {
        // setup takes the activity through create, start and resume. Switching to tab 2 and then
        // pausing is what the next MainActivity must remember as its start page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewp);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        controller.pause();
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, ((ViewPager) next.findViewById(R.id.viewp)).getCurrentItem());
    }
}
