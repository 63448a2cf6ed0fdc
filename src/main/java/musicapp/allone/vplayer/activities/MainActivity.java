/*
 * Sets up the drawer layout and its navigation view, puts MainFragment in the fragment container,
 * and answers drawer choices by starting the matching activity. Through BaseActivity it also
 * passes song player changes on to the fragments that register.
 */
package musicapp.allone.vplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.fragments.MainFragment;

/**
 * The hub of the music part: MainFragment's songs, albums and artists tabs, and a drawer (opened
 * by the home button MainFragment sets) leading to the videos, now playing, search, themes and
 * settings screens.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // On re-creation the FragmentManager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; every other item goes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each choice starts a new activity on top of this one, which stays beneath it in the back
        // stack; an id not listed starts nothing and only closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_videos:
                startActivity(new Intent(this, MainActivity_video.class));
                break;
            case R.id.nav_now_playing:
                startActivity(new Intent(this, NowPlayingActivity.class));
                break;
            case R.id.nav_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.nav_themes:
                startActivity(new Intent(this, ThemeFrame_list.class));
                break;
            case R.id.nav_settings:
                // SettingsActivity picks what to show by the intent's action.
                startActivity(new Intent(this, SettingsActivity.class).setAction("settings"));
                break;
        }
        drawerLayout.closeDrawers();
        // Returning true marks the item as the selected one in the navigation view.
        return true;
    }
}
