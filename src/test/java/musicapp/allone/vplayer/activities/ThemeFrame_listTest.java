/*
 * Tests the theme picker grid. It checks that the grid shows four entries, and that a tap saves
 * the position and the "ispos" flag in "MyPref", caches a bitmap whose top-left pixel has the
 * expected colour, and starts MainActivity. It also checks that the back view finishes the
 * activity.
 */
package musicapp.allone.vplayer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeFrame_listTest {

    @Test
    public void gridShowsTheThemeAssetsAndAPickOpensTheHubWithIt() throws Exception {
        ThemeFrame_list activity = Robolectric.setupActivity(ThemeFrame_list.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());

        // Taps the third entry, so the position saved must be 2.
        shadowOf(grid).performItemClick(2);
        SharedPreferences prefs = activity.getSharedPreferences("MyPref", 0);
        assertEquals(2, prefs.getInt("position", -1));
        assertTrue(prefs.getBoolean("ispos", false));
        // Const.cachedBitmap is static, so this reads the bitmap that the tap left behind for
        // MainActivity.
        assertEquals(Color.rgb(21, 101, 192), Const.cachedBitmap.getPixel(0, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
