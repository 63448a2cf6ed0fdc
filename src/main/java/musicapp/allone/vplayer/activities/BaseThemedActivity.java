/*
 * Themes the activity before its views exist, then recolours the action bar and status bar each
 * time the screen comes to the front.
 */
package musicapp.allone.vplayer.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

import musicapp.allone.vplayer.utils.ATEUtils;
import musicapp.allone.vplayer.utils.Helpers;

/**
 * Base of the settings screen. The activity's own theme (getActivityTheme) is laid over the theme
 * already set, so a dark or black theme the subclass sets before super.onCreate stays in force.
 * The action bar and status bar take the theme engine key's primary colour, as the hub's do.
 */
public class BaseThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof ATEActivityThemeCustomizer) {
            // Passing true lets this style overwrite attributes the current theme already sets.
            getTheme().applyStyle(((ATEActivityThemeCustomizer) this).getActivityTheme(), true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String key = Helpers.getATEKey(this);
        // Running this in onResume makes a primary colour changed on another screen show on
        // return; the theme must supply an action bar, since getSupportActionBar's result is used
        // directly.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Config.primaryColor(this, key)));
        ATEUtils.setStatusBarColor(this, key, Config.primaryColorDark(this, key));
    }
}
