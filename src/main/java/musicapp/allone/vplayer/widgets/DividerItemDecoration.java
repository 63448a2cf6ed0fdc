/*
 * Adds nothing to the support library's divider and passes context and orientation straight
 * through.
 */
package musicapp.allone.vplayer.widgets;

import android.content.Context;

/**
 * A line between the rows of a list, drawn with the theme's list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
