/*
 * Converts dp to pixels by screen density: 10 dp is 20 px at density 2.
 */
package musicapp.allone.vplayer.Util;

import android.content.Context;

public class UnitConversionUtiil {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
