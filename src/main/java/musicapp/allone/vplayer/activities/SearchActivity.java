/*
 * Searches songs, albums and artists as the user types and lists the matches. Each new query text
 * cancels the pending search and queues a SearchTask on the activity's executor. The task builds
 * one flat list where each header string is followed by its matching items, and hands it to the
 * adapter on the main thread. Submitting the query or touching the list hides the keyboard and
 * records the query in the search history. Collapsing the search menu item finishes the activity.
 */
package musicapp.allone.vplayer.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.adapters.SearchAdapter;
import musicapp.allone.vplayer.dataloaders.AlbumLoader;
import musicapp.allone.vplayer.dataloaders.ArtistLoader;
import musicapp.allone.vplayer.dataloaders.SongLoader;
import musicapp.allone.vplayer.models.Album;
import musicapp.allone.vplayer.models.Artist;
import musicapp.allone.vplayer.models.Song;
import musicapp.allone.vplayer.provider.SearchHistory;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * One background thread runs every search, so searches run one at a time in the order they
     * were started and never overlap. It is shut down with the activity.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SearchAdapter adapter;
    private AsyncTask searchTask = null;
    private InputMethodManager inputMethodManager;
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Last text handled by onQueryTextChange; null until the first change, so the first text
     * always counts as new.
     */
    private String query;
    private List<Object> results = Collections.emptyList();

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting reuses the change handling, so text that was already searched while typing
        // starts no second search.
        onQueryTextChange(s);
        closeSearch();
        return true;
    }

    public void closeSearch() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0x0);
            }
            searchView.clearFocus();
            // Records the current query, which is still null if a touch arrives before any text
            // was entered.
            SearchHistory.getInstance(this).addSearchString(query);
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Repeated events with unchanged text are ignored, so they neither cancel nor restart a
        // search.
        if (!newText.equals(query)) {
            if (searchTask != null) {
                // cancel(false) does not interrupt a running search; the task polls isCancelled
                // between loaders, and AsyncTask skips onPostExecute for a cancelled task, so
                // stale results never reach the adapter.
                searchTask.cancel(false);
                searchTask = null;
            }
            query = newText;
            // Blank or whitespace-only text shows an empty list instead of running a search.
            if (query.trim().equals("")) {
                results.clear();
                adapter.updateSearchResults(results);
                adapter.notifyDataSetChanged();
            } else {
                // Runs on the single-thread executor instead of AsyncTask's default, so queued
                // searches wait for the current one.
                searchTask = new SearchTask().executeOnExecutor(executor, query);
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558417, menu);
        // searchView exists only from this point, which is why closeSearch checks it for null.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(2131820908));
        // Shows the text field open rather than as an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        // Collapsing the search view closes the activity
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                // Returning false suppresses the collapse itself, since the activity is finishing
                // anyway.
                return false;
            }
        });
        // Expands the item at once so the user can type without tapping it first.
        menu.findItem(R.id.search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
            searchTask.cancel(false);
        // shutdown lets searches already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item has no use on this screen, so it is hidden each time the menu is
        // prepared.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        closeSearch();
        // Returning false leaves the touch to the RecyclerView, so scrolling and clicks still work
        // after the keyboard is hidden.
        return false;
    }

    /**
     * Runs one query through the song, album and artist loaders on the executor thread and returns
     * the combined list, or null if it was cancelled partway.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<Object>> {

        protected ArrayList<Object> searchAll(final String... params) {
            ArrayList results = null;
            // Initial capacity 27 = 10 + 7 + 7 items plus three header strings, matching the
            // counts passed to the loaders below.
            final ArrayList mResults = new ArrayList(3 * 9);

            final List<Song> songs = SongLoader.searchSongs(SearchActivity.this, params[0], 10);
            if (!songs.isEmpty()) {
                mResults.add(SearchActivity.this.getString(2131820921));
                mResults.addAll(songs);
            }

            // Once cancelled, the remaining loaders are skipped and results stays null.
            if (!isCancelled()) {
                final List<Album> albums = AlbumLoader.searchAlbums(SearchActivity.this, params[0], 7);
                if (!albums.isEmpty()) {
                    mResults.add(SearchActivity.this.getString(2131820599));
                    mResults.addAll(albums);
                }
                if (!isCancelled()) {
                    final List<Artist> artists = ArtistLoader.searchArtists(SearchActivity.this, params[0], 7);
                    if (!artists.isEmpty()) {
                        mResults.add(SearchActivity.this.getString(2131820613));
                        mResults.addAll(artists);
                    }
                    // Add a no results indicator
                    if (mResults.size() == 0) {
                        mResults.add(SearchActivity.this.getString(2131820856));
                    }
                    results = mResults;
                }
            }
            return results;
        }

        protected void deliverResults(ArrayList<Object> results) {
            super.onPostExecute(results);
            // This task has finished, so the next query change or onDestroy has nothing to cancel.
            searchTask = null;
            // Null means the search was cancelled before completing, so the list on screen is left
            // as it is.
            if (results != null) {
                adapter.updateSearchResults(results);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            return searchAll(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Object> results) {
            deliverResults(results);
        }
    }

}
