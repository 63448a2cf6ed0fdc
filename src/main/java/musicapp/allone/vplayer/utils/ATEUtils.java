/*
 * Sets the window's status bar colour, but only from Lollipop on, since earlier APIs lack the
 * call.
 */
package musicapp.allone.vplayer.utils;

import android.app.Activity;
import android.os.Build;

public class ATEUtils {
    /**
     * Colours the window's status bar (Lollipop and later) for the given theme engine key.
     */
    public static void setStatusBarColor(Activity activity, String key, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
