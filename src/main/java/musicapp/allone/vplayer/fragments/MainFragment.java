/*
 * Hosts three tabs (songs, albums, artists) in a ViewPager and paints a background image chosen
 * from the app's "theme" assets. The background index comes from the "MyPref" preferences, the tab
 * pages from a child-fragment pager adapter, and theming from ATE plus a status bar colour on
 * resume. onCreate must run before the view callbacks because both onPause and onViewCreated use
 * the preferences helper it obtains. The start tab is set in onViewCreated, after the pager is
 * built in onCreateView.
 */
package musicapp.allone.vplayer.fragments;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.utils.ATEUtils;
import musicapp.allone.vplayer.utils.Helpers;
import musicapp.allone.vplayer.utils.PreferencesUtility;

public class MainFragment extends Fragment {

    CoordinatorLayout rootLayout;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    String[] themes;
    /**
     * Index into the asset theme list; 1 unless a stored position is enabled.
     */
    int selectedPage=1;
    private PreferencesUtility preferencesUtility;
    private ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new SongsFragment(), getString(R.string.side_menu_songs));
        adapter.addFragment(new AlbumFragment(), getString(R.string.side_menu_albums));
        adapter.addFragment(new ArtistFragment(), getString(R.string.side_menu_artists));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesUtility = PreferencesUtility.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        rootLayout = (CoordinatorLayout) view.findViewById(R.id.root_layout);


        preferences = getActivity().getSharedPreferences("MyPref", 0);
        preferencesEditor = preferences.edit();
        // The stored "position" is used only when the "ispos" flag is set; otherwise the default 1
        // stays.
        if (preferences.getBoolean("ispos", false))
            selectedPage = preferences.getInt("position", 1);

        AssetManager assetManager = getResources().getAssets();
        {
            try {
                // Lists the file names under the "theme" asset folder; the chosen entry is opened
                // by index below.
                themes = getActivity().getAssets().list("theme");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any failure while opening or decoding the image is caught, leaving the layout's own
        // background in place.
        try {
            InputStream ims = assetManager.open("theme/" + themes[selectedPage]);
            Bitmap bit = BitmapFactory.decodeStream(ims);
            ims.close();
            Drawable background = new BitmapDrawable(getResources(), bit);
            rootLayout.setBackground(background);
        } catch (Exception e) {

        }




        ActionBar supportActionBar;
        // Relies on setSupportActionBar above having installed the toolbar, so this returns that
        // toolbar's bar.
        supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) view.findViewById(R.id.viewp);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // With three pages, a limit of 2 keeps all tabs alive while swiping between them.
            viewPager.setOffscreenPageLimit(2);
        }

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The pager must already have its adapter here so the tabs pick up the page titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the visible tab only when remembering the last page is enabled in the preferences
        // helper.
        if (preferencesUtility.isLastPageRemembered())
            preferencesUtility.setLastOpenedPage(viewPager.getCurrentItem());

    }

    @Override
    public void onResume() {
        super.onResume();

        // The ATE key picks which theme configuration supplies the dark primary colour for the
        // status bar.
        String primaryColorDark = Helpers.getATEKey(getActivity());
        ATEUtils.setStatusBarColor(getActivity(), primaryColorDark, Config.primaryColorDark(getActivity(), primaryColorDark));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Chooses the ATE theme key from the default preferences' "dark_theme" flag before
        // selecting the start tab.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("dark_theme", false)) {
            ATE.apply(this, "dark_theme");
        } else {
            ATE.apply(this, "light_theme");
        }

        // Runs after onCreateView built the pager, so viewPager is set here.
        viewPager.setCurrentItem(preferencesUtility.getStartPageIndex());
    }

    /**
     * Keeps fragments and titles in two parallel lists, so the same index gives a page and its tab
     * title.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Pages appear in the order they are added; each call appends one entry to both lists.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return titles.get(index);
        }
    }
}
