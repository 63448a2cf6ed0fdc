/*
 * Shows the now-playing screen: onCreate reads a fragment id from the private "fragment_id"
 * preferences (default "timber3"), gets the matching fragment from NavigationUtils and puts it in
 * the container. getActivityTheme picks the dark or light translucent theme from the "dark_theme"
 * default preference. onResume rebuilds the activity when PreferencesUtility says it needs it.
 */
package musicapp.allone.vplayer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.appthemeengine.customizers.ATEStatusBarCustomizer;
import com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.utils.NavigationUtils;
import musicapp.allone.vplayer.utils.PreferencesUtility;

public class NowPlayingActivity extends BaseActivity implements ATEActivityThemeCustomizer,ATEStatusBarCustomizer,ATEToolbarCustomizer {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowplaying);
        SharedPreferences prefs = getSharedPreferences("fragment_id", Context.MODE_PRIVATE);
        String fragmentId = prefs.getString("nowplaying_fragment_id", "timber3");
        Fragment fragment = NavigationUtils.getFragmentForNowPlaying(fragmentId);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public int getActivityTheme() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false) ?
                R.style.Theme_Timber3_Base_Dark_Translucent : R.style.Theme_Timber3_Base_Light_Translucent;
    }



    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getLightStatusBarMode() {
        return 0;
    }

    @Override
    public int getLightToolbarMode() {
        return 2;
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset the flag and rebuild the activity once
        if (PreferencesUtility.getInstance(this).nowPlayingNeedsRecreate()) {
            PreferencesUtility.getInstance(this).setNowPlayingNeedsRecreate(false);
            // The flag is cleared before recreate so that the rebuilt instance's onResume does not
            // recreate again.
            recreate();
        }
    }
}
