/*
 * Adds no behaviour to RecyclerView. Its three constructors pass their arguments on unchanged, so
 * it can be built in code or inflated from layout XML, with or without a default style.
 */
package musicapp.allone.vplayer.Util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the video and folder lists use.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
