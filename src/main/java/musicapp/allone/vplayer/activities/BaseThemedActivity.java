package musicapp.allone.vplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

/**
 * Base of the settings screen. The activity's own theme (getActivityTheme) is laid over the theme
 * already set, so a dark or black theme the subclass sets before super.onCreate stays in force.
 */
public class BaseThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof ATEActivityThemeCustomizer) {
            getTheme().applyStyle(((ATEActivityThemeCustomizer) this).getActivityTheme(), true);
        }
        super.onCreate(savedInstanceState);
    }
}
