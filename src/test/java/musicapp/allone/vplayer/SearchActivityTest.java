/*
 * Robolectric tests of SearchActivity. setUp seeds twelve matching songs and one that does not
 * match, starts the activity, waits for the toolbar menu to gain its search item and keeps that
 * item's SearchView. search types a query and waits for the expected row count, and history reads
 * the queries stored in SearchHistory. The tests cover result grouping and caps, no results,
 * clearing, and which submitted queries are stored.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import musicapp.allone.vplayer.activities.SearchActivity;
import musicapp.allone.vplayer.provider.SearchHistory;

import static musicapp.allone.vplayer.MusicTestSupport.addSong;
import static musicapp.allone.vplayer.MusicTestSupport.rowTitles;
import static musicapp.allone.vplayer.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private RecyclerView list;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        MusicTestSupport.setUp();
        // Twelve songs, each on its own album by its own artist, all matching "tune".
        for (int i = 10; i < 22; i++) {
            addSong("Tune " + i, "Tune artist " + i, "Tune album " + i, 2000, 1000);
        }
        addSong("Other", "Someone", "Elsewhere", 2000, 1000);
        activity = Robolectric.setupActivity(SearchActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu is filled in after the activity starts, so it is polled.
                return toolbar.getMenu().findItem(R.id.search) != null;
            }
        });
        searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    private List<String> search(String text, final int expectedRows) throws Exception {
        // Passing false only changes the text without submitting, so these searches store no
        // history.
        searchView.setQuery(text, false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes header rows. It is polled because results arrive
                // asynchronously.
                return list.getAdapter().getItemCount() == expectedRows;
            }
        });
        return rowTitles(list);
    }

    private List<String> history() {
        List<String> queries = new ArrayList<>();
        Cursor cursor = SearchHistory.getInstance(activity).getReadableDatabase().query(SearchHistory.TABLE,
                new String[]{SearchHistory.SEARCH_STRING}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            queries.add(cursor.getString(0));
        }
        cursor.close();
        return queries;
    }

    @Test
    public void searchShowsAtMostTenSongsSevenAlbumsSevenArtistsUnderHeadersAndPlaysATappedSong() throws Exception {
        // 27 = Songs header + 10 songs + Albums header + 7 albums + Artists header + 7 artists.
        // Songs sit in rows 1–10 (Tune 10..19), albums in rows 12–18, and artists in rows 20–26,
        // ending with Tune artist 16.
        List<String> rows = search("tune", 27);
        assertEquals("Songs", rows.get(0));
        assertEquals(Arrays.asList("Tune 10", "Tune 19"), Arrays.asList(rows.get(1), rows.get(10)));
        assertEquals("Albums", rows.get(11));
        assertEquals("Tune album 10", rows.get(12));
        assertEquals("Artists", rows.get(19));
        assertEquals("Tune artist 16", rows.get(26));

        // Row 3 is the third song after the header, Tune 12.
        list.getChildAt(3).performClick();
        assertEquals("Tune 12", MusicPlayer.getCurrentSong().title);
        assertTrue(MusicPlayer.isPlaying());
    }

    @Test
    public void noMatchShowsNoResultsAndEmptyTextClears() throws Exception {
        // "elsew" matches only the album Elsewhere, which gives one header and one row. "zzz"
        // gives a single No results row, and an empty query leaves no rows.
        assertEquals(Arrays.asList("Albums", "Elsewhere"), search("elsew", 2));
        assertEquals(Arrays.asList("No results"), search("zzz", 1));
        // "oth" matches only the song Other. subList skips its Songs header.
        assertEquals(Arrays.asList("Other"), search("oth", 2).subList(1, 2));
        assertEquals(0, search("", 0).size());
    }

    @Test
    public void submitHidesTheKeyboardAndStoresTheQueryButNotABlankOne() throws Exception {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch on the list before any text, a blank submit and a null query store nothing.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        searchView.setQuery("   ", true);
        SearchHistory.getInstance(activity).addSearchString(null);
        assertEquals(0, history().size());

        // The keyboard is shown first so that the submit hiding it can be observed.
        keyboard.showSoftInput(searchView, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        searchView.setQuery("Tune 1", true);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Only the real, non-blank submit is stored.
        assertEquals(Arrays.asList("Tune 1"), history());
    }
}
