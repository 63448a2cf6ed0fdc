/*
 * Hosts the video browser: a toolbar with a navigation drawer, a search field and a content panel
 * whose fragment changes with drawer and options-menu choices. onCreate builds the ad objects,
 * wires the drawer and starts a background task. That task fills the static videos and folders
 * lists read by the fragments, sorts the folders by name and, unless it is a refresh, shows the
 * home fragment. Each search edit filters the static videos into VideosListFragment's list and
 * adapter. Selections store a fragment class and tag, create the fragment reflectively and swap it
 * in, and some also load or show an interstitial whose listener is replaced per selection.
 */
package musicapp.allone.vplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.Util.Uttils;
import musicapp.allone.vplayer.Util.VideosAndFoldersUtility;
import musicapp.allone.vplayer.fragments.FoldersFragment_xx;
import musicapp.allone.vplayer.fragments.HomeFragment;
import musicapp.allone.vplayer.fragments.VideosListFragment;
import musicapp.allone.vplayer.models.Folder;
import musicapp.allone.vplayer.models.Video;

public class MainActivity_video extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by each background load and read by other classes through the class, not an instance; a
     * failed load leaves the previous lists in place.
     */
    public static List<Folder> folders = new ArrayList<>();
    public static List<Video> videos = new ArrayList<>();
    private final boolean[] adClosed = new boolean[]{false};
    EditText searchEditText;
    /**
     * True from onPause until the next onResume.
     */
    public boolean paused;
    private com.google.android.gms.ads.InterstitialAd adMobAd;
    /**
     * 1 after the videos item, 2 after folders or history; the listener set in onCreate reloads an
     * ad on close only while this is 1.
     */
    int selectedItemType;
    Fragment fragment = null;
    /**
     * The class and tag are stored by each selection handler before the fragment is created from
     * them; the tag is also the fragment manager tag used by onBackPressed and
     * updateNavigationSelection.
     */
    Class fragmentClass;
    String fragmentTag = "";
    /**
     * Only the entries not yet granted are requested, under request code 100, which
     * onRequestPermissionsResult matches.
     */
    String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS
    };
    private InterstitialAd facebookAd;
    private ProgressBar progressBar;
    private NavigationView navigationView;

    /**
     * Must run after setContentView, since it looks up the toolbar, drawer and navigation view and
     * makes the toolbar the action bar that setToolbarTitle relies on.
     */
    private void setupDrawer() {
        @SuppressLint("ResourceType") Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

            // The action bar height is converted to pixels and reduced by 70 px; for example 56dp
            // at density 3 gives 168 px and a 98 px margin. If the attribute does not resolve, the
            // margin stays 0.
            layoutParams.topMargin = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) - 70;
        }
        drawerLayout.setLayoutParams(layoutParams);

        // Setup toggle to display hamburger icon with nice animation
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        // Tie DrawerLayout events to the ActionBarToggle
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Matches the hamburger icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // Drawer item taps are delivered to onNavigationItemSelected.
        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Keeps, in their original order, the videos whose name contains the keyword, ignoring case;
     * "cat" matches "My Cat.mp4", and an empty keyword keeps every video.
     */
    private void filterVideos(String keyword) {
        List<Video> searchList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getName().toLowerCase().contains(keyword.toLowerCase())) {
                searchList.add(videos.get(i));
            }
        }
        // Play, delete and info index VideosListFragment.videos, so it holds the rows shown.
        VideosListFragment.videos = searchList;
        // Until the first load has shown a list there is no adapter to filter.
        if (VideosListFragment.videosAdapter != null) {
            VideosListFragment.videosAdapter.setVideos(searchList);
        }
    }

    /**
     * Returns true only when every listed permission is already granted; otherwise it requests
     * just the missing ones and returns false without waiting for the answer.
     */
    private boolean checkPermissions() {

        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }

        return true;
    }

    public void loadAd() {
        // Without ads the ad unit id is never set, and a load would throw.
        if (!Const.showAds) {
            return;
        }
        // What happens once the ad has loaded depends on whichever listener is attached at that
        // moment.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        adMobAd.loadAd(adRequest);
    }

    /**
     * Works only after setupDrawer has set the toolbar as the support action bar.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * With refresh false the home fragment replaces the content once loading ends; with true the
     * current fragment stays.
     */
    public void loadVideosAndFolders(boolean refresh) {
        AsyncLoadVideosAndFolder asyncLoadVideosAndFolder = new AsyncLoadVideosAndFolder();
        asyncLoadVideosAndFolder.execute(refresh);
    }

    /**
     * Share, rate and developer apps start another activity and return at once, leaving the
     * fragment and the drawer as they are. Every other item stores a class and tag, then falls
     * through to create the fragment, replace the content panel and close the drawer.
     */
    @SuppressLint({"InlinedApi", "WrongConstant", "ResourceType"})
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.nav_home:
                fragmentClass = HomeFragment.class;
                fragmentTag = "home";
                break;

            case R.id.nav_videos:
                selectedItemType = 1;
                // The list is shown either way; a loaded ad is shown over it.
                fragmentClass = VideosListFragment.class;
                fragmentTag = "videos";
                if (adMobAd.isLoaded()) {
                    adMobAd.show();
                }
                break;

            case R.id.nav_folder:
                selectedItemType = 2;
                // This replaces the listener set in onCreate, so its onAdClosed handling no longer runs
                // for later ad events.
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the ad as soon as it loads; loadAd then requests one, and when ads
                        // are off nothing is requested, so the ad never appears.
                        adMobAd.show();
                    }
                });
                loadAd();
                fragmentClass = FoldersFragment_xx.class;
                fragmentTag = "folders";
                break;

            default:
                // fragmentTag is not changed here, so the fragment is added under the tag from the
                // previous selection.
                fragmentClass = VideosListFragment.class;
                break;

            case R.id.nav_videos_history:
                selectedItemType = 2;
                // Same show-on-load ad as the folders item; this selection differs from the plain
                // videos list in the argument given below.
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adMobAd.show();
                    }
                });
                loadAd();
                fragmentClass = VideosListFragment.class;
                fragmentTag = "history";
                break;

            case R.id.nav_share:
                final String appPackageName = getPackageName();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName);
                share.setType("text/plain");
                startActivity(share);
                return true;

            case R.id.nav_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                return true;

            case R.id.nav_dev_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.developerUrl)));
                return true;
        }

        // newInstance needs a public no-argument constructor; if it throws, the trace is printed
        // and the fragment field keeps its previous value, which is then used in the transaction.
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            if (fragmentTag == "history") {
                // Only the history selection gives the fragment a "history" argument; the plain
                // videos list gets none.
                Bundle bundle = new Bundle();
                bundle.putString("history", "history");
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // replace removes the current content fragment without adding a back stack entry, with a
        // fade on entry and no exit animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, 0)
                .replace(R.id.contentPanel, fragment, fragmentTag)
                .commit();


        DrawerLayout drawer = findViewById(R.id.drawer);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Menu positions 0, 1 and 2 must stay home, videos and folders; any other tag leaves the
     * checked item unchanged.
     */
    public void updateNavigationSelection(String fragmentTag) {
        switch (fragmentTag) {
            case "home":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(0).getItemId());
                break;
            case "videos":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(1).getItemId());
                break;
            case "folders":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(2).getItemId());
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBackPressed() {
        // Checks in order: an open drawer is closed, then an "open_folder" fragment is removed and
        // the back stack popped, and every other case finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);  // Close drawer if open
        } else if (getFragmentManager().findFragmentByTag("open_folder") != null) {
            getFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentByTag("open_folder"))
                    .commit();
            // Removes that fragment directly and also pops the back stack.
            getFragmentManager().popBackStack();
        } else if (getFragmentManager().findFragmentByTag("home") != null) {
            if (adClosed[0] == true) {
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below.
        setContentView(R.layout.activity_main);

        // Both ad objects are created even when ads are off, because the navigation handler always
        // calls methods on adMobAd.
        facebookAd = new InterstitialAd(this, getString(R.string.fb_interstitial_big_ad_id));
        adMobAd = new com.google.android.gms.ads.InterstitialAd(this);

        if (Const.showAds) {
            // The ad unit id and the close listener are set only when ads are on, matching the
            // early return in loadAd.
            adMobAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            adMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // After an ad shown from the videos item closes, another ad is requested so
                    // the next videos selection can show one straight away.
                    if (selectedItemType == 1) {
                        fragmentClass = VideosListFragment.class;
                        fragmentTag = "videos";
                        loadAd();
                    }
                }
            });
        }

        searchEditText = findViewById(R.id.edit_text_search);

        setupDrawer();

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // false so the home fragment appears once the first load finishes.
        loadVideosAndFolders(false);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the list follows each keystroke.
                filterVideos(s.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both items set Uttils.videoListFlag and then show a new videos list fragment under the
        // "videos" tag; "yes" also requests a Facebook interstitial that is shown as soon as it
        // loads.
        if (id == R.id.action_show_ads_yes) {
            try {
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        facebookAd.show();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } catch (Exception e) {

            }
            Uttils.videoListFlag = true;
            fragmentClass = VideosListFragment.class;
            fragmentTag = "videos";
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                if (fragmentTag == "history") {
                    Bundle bundle = new Bundle();
                    bundle.putString("history", "history");
                    fragment.setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, 0)
                    .replace(R.id.contentPanel, fragment, fragmentTag)
                    .commit();
            return true;
        } else if (id == R.id.action_show_ads_no) {
            Uttils.videoListFlag = false;
            fragmentClass = VideosListFragment.class;
            fragmentTag = "videos";
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                if (fragmentTag == "history") {
                    Bundle bundle = new Bundle();
                    bundle.putString("history", "history");
                    fragment.setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, 0)
                    .replace(R.id.contentPanel, fragment, fragmentTag)
                    .commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks at grantResults[0] alone; when it is missing or denied, checkPermissions asks
        // again for whatever is still not granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                checkPermissions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground loads and sorts off it, and
     * onPostExecute hides the spinner and may show home. AsyncTask makes the refresh field written
     * in the background visible to onPostExecute.
     */
    private class AsyncLoadVideosAndFolder extends AsyncTask<Boolean, Void, Void> {

        boolean refresh;


        protected Void loadData(Boolean... params) {
            refresh = params[0];
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(MainActivity_video.this);
            try {
                // Exceptions are swallowed: if getVideos throws, both lists keep their old
                // contents; if only getFolders throws, videos are new and folders are old.
                videos = videosAndFoldersUtility.getVideos();
                folders = videosAndFoldersUtility.getFolders();
            } catch (Exception e) {

            }

            // The sort runs even after a failed load, on whatever folders list is current.
            Collections.sort(folders, new FolderNameComparator());
            return null;
        }

        @SuppressLint("WrongConstant")
        protected void updateUi(Void result) {
            progressBar.setVisibility(View.INVISIBLE);
            // On a refresh the fragment already in the panel is kept.
            if (!refresh){
                getFragmentManager().beginTransaction()
                        .replace(R.id.contentPanel, HomeFragment.newInstance(), "home")
                        .commit();
            }
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            return loadData(params);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            updateUi(result);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        class FolderNameComparator implements Comparator<Folder> {
            @Override
            public int compare(Folder folder1, Folder folder2) {
                // String.compareTo orders by character code, so upper case sorts before lower
                // case: "Zeta" comes before "alpha".
                return folder1.getName().compareTo(folder2.getName());
            }
        }
    }
}
