/*
 * Hosts either the style selector or the general settings screen, chosen by the action of the
 * launching intent. The theme stored in preferences is applied before the window is created. As
 * the colour chooser callback, it writes the picked colour into the theme engine config as accent
 * or primary colour and recreates the activity to apply it.
 */
package musicapp.allone.vplayer.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.fragments.SettingsFragment;
import musicapp.allone.vplayer.subfragments.StyleSelectorFragment;
import musicapp.allone.vplayer.utils.Helpers;
import musicapp.allone.vplayer.utils.PreferencesUtility;

public class SettingsActivity extends BaseThemedActivity implements ATEActivityThemeCustomizer,ColorChooserDialog.ColorCallback {

	private String   action;

	@Override
	public void onColorSelection(ColorChooserDialog dialog, int color) {
		Config config = ATE.config(this, Helpers.getATEKey(this));
		// The dialog's title resource picks which colour is changed; any other title changes
		// nothing, yet still commits and recreates.
		switch (dialog.getTitle()) {
			case 2131820576: {
				config.accentColor(color);
				break;
			}
			case 2131820883: {
				config.primaryColor(color);
				break;
			}
		}
		config.commit();
		// Recreating rebuilds the views so the committed colour takes effect.
		recreate();
	}

	@Override
	public void onColorChooserDismissed(ColorChooserDialog dialog) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and setContentView to affect inflated views; any
        // other theme value keeps the manifest theme.
        if(PreferencesUtility.getInstance(this).getTheme().equals("dark")){
            setTheme(2131886095);
        }
        else if(PreferencesUtility.getInstance(this).getTheme().equals("black")){
            setTheme(2131886094);
        }

		super.onCreate(savedInstanceState);
		setContentView(2131492896);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The launching intent must carry an action, since the check below calls equals on it.
		action = getIntent().getAction();

		if(action.equals("settings_style_selector")){
			getSupportActionBar().setTitle(2131820857);
			// This branch needs the "style_selector_what" extra, read from the intent extras.
			StyleSelectorFragment styleSelectorFragment = StyleSelectorFragment.newInstance(getIntent().getExtras().getString("style_selector_what"));
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, styleSelectorFragment).commit();
		}
		else{
			getSupportActionBar().setTitle(2131820919);
			SettingsFragment fragment = new SettingsFragment();
			// SettingsFragment goes through the platform fragment manager, while the style
			// selector uses the support one.
			getFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();
		}
	}
	
	@Override
	public int getActivityTheme() {

		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"dark_theme", false)) {

			return 2131886092;
		} else {

			return 2131886093;
		}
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
}
