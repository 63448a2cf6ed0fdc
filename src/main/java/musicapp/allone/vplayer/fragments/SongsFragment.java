/*
 * Shows every song from SongLoader in a fast-scrolling list and lets the options menu change the
 * list's sort order. onCreateView builds the list, the fast scroller and the ad objects, then
 * starts loadSongs, which builds songsAdapter in the background and attaches it to the list once
 * loading finishes. The fragment is also registered with BaseActivity for music state callbacks,
 * and of these only refreshList does anything. Each sort item stores a sort string in
 * PreferencesUtility and then calls reloadSongs. The album and year sorts also request an
 * interstitial and show it once it has loaded.
 */
package musicapp.allone.vplayer.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.activities.BaseActivity;
import musicapp.allone.vplayer.adapters.SongsListAdapter;
import musicapp.allone.vplayer.dataloaders.SongLoader;
import musicapp.allone.vplayer.listeners.MusicStateListener;
import musicapp.allone.vplayer.models.Song;
import musicapp.allone.vplayer.utils.PreferencesUtility;
import musicapp.allone.vplayer.widgets.BaseRecyclerView;
import musicapp.allone.vplayer.widgets.DividerItemDecoration;
import musicapp.allone.vplayer.widgets.FastScroller;

public class SongsFragment extends Fragment implements MusicStateListener  {

    /**
     * Built once in onCreateView and reused each time the year sort loads an ad.
     */
    AdRequest adRequest;

    private SongsListAdapter songsAdapter;

    private BaseRecyclerView recyclerView;

    private PreferencesUtility preferences;


    /**
     * Used only by the album sort, and created in onCreateView.
     */
    private InterstitialAd interstitialAd;

    /**
     * Used only by the year sort, and shown through showInterstitialAd.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;



    /**
     * Performs the first load. The String argument and the "Executed" result carry no data; the
     * useful work is the side effect on songsAdapter.
     */
    private class loadSongs extends AsyncTask<String, Void, String>{


        @Override
        protected void onPreExecute() {


        }




        @Override
        protected String doInBackground(String... params) {

            // If the fragment has been detached, getActivity returns null and no adapter is built.
            if(getActivity() != null) {
                songsAdapter = new SongsListAdapter((AppCompatActivity) getActivity(), SongLoader.getAllSongs(getActivity()), false, false);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread, which is the thread that may touch the list
            // view.
            recyclerView.setAdapter(songsAdapter);
            // The divider needs a context, so it is only added while the fragment is attached.
            if(getActivity() != null)
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        }
    }


    /**
     * Requires songsAdapter to exist already, meaning loadSongs has completed. It loads again
     * under whatever sort order was just written to preferences, and hands the songs to the
     * adapter on the main thread, where the list reads them.
     */
    private void reloadSongs() {

        new AsyncTask<Void, Void, ArrayList<Song>>() {

            @Override
            protected ArrayList<Song> doInBackground(Void... voids) {

                return SongLoader.getAllSongs(getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<Song> songArrayList) {
                songsAdapter.updateDataSet(songArrayList);
                songsAdapter.notifyDataSetChanged();
            }
        }.execute();
    }



    /**
     * If no ad has finished loading, nothing happens and the sort goes ahead without an ad.
     */
    private void showInterstitialAd() {

        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Redraws rows from the adapter's current data without querying again. The null check covers a
     * call that arrives before loadSongs has finished.
     */
    @Override
    public void refreshList() {
        if (songsAdapter != null) {
            songsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged() {

    }

    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are obtained here, before any menu item can be chosen.
        preferences = PreferencesUtility.getInstance(getActivity());

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.sort_by, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_songs, container, false);


        // The ad unit id is read from a string resource that is given by its raw integer id.
        interstitialAd = new InterstitialAd(getActivity(), getString(2131820771));

        adMobInterstitial=new com.google.android.gms.ads.InterstitialAd(getActivity());
        adMobInterstitial.setAdUnitId(getString(2131820595));

        adRequest = new AdRequest.Builder()
                .build();


        recyclerView = (BaseRecyclerView) layout.findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // BaseRecyclerView is handed the empty view and its message to use when the list has no
        // media.
        recyclerView.setEmptyView(getActivity(), layout.findViewById(R.id.empty), "No media found");


        FastScroller fastScroller = (FastScroller) layout.findViewById(R.id.fastscroller);
        // Binds the scroller to this list so the two stay in step.
        fastScroller.setRecyclerView(recyclerView);


        // Songs are loaded off the main thread. The "" argument is not read.
        new loadSongs().execute("");

        ((BaseActivity) getActivity()).setMusicStateListener(this);
        return layout;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every sort case returns true to mark the item as handled; any other item goes to super.
        switch (item.getItemId()) {

            case R.id.menu_sort_by_az:
                // A-Z sorts on title_key, and Z-A below uses the same key with DESC. reloadSongs
                // then reads the stored order back when it loads again.
                preferences.setSongSortOrder("title_key");
                reloadSongs();

                return true;

            case R.id.menu_sort_by_za:
                preferences.setSongSortOrder("title_key DESC");
                reloadSongs();

                return true;

            case R.id.menu_sort_by_artist:
                preferences.setSongSortOrder("artist");
                reloadSongs();

                return true;

            case R.id.menu_sort_by_album:
                try {
                    // Only one listener callback does anything, and it calls interstitialAd.show().
                    // The whole ad block is wrapped so that any exception from it never stops the
                    // sort change below.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            interstitialAd.show();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }
                    });
                    // loadAd returns before the ad arrives, so the sort change below does not wait
                    // for the ad.
                    interstitialAd.loadAd();
                }catch (Exception e){}
                preferences.setSongSortOrder("album");
                reloadSongs();

                return true;

            case R.id.menu_sort_by_year:

                // The load is asynchronous. When it completes, onAdLoaded calls
                // showInterstitialAd, which checks isLoaded again before showing.
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        showInterstitialAd();
                    }
                });

                // Newest year first.
                preferences.setSongSortOrder("year DESC");
                reloadSongs();

                return true;


            case R.id.menu_sort_by_length:
                // Longest duration first.
                preferences.setSongSortOrder("duration DESC");
                reloadSongs();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
