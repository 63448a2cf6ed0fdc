/*
 * Draws a handle whose position follows the list's vertical scroll offset, and turns touches on
 * the strip into scrollToPosition calls. setRecyclerView must run first: until then drawing and
 * touches do nothing. The scroll listener it adds redraws the handle whenever the list moves.
 */
package musicapp.allone.vplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import musicapp.allone.vplayer.R;

/**
 * A strip beside a list with a handle that shows how far the list is scrolled; dragging along the
 * strip scrolls the list to the same share of its items.
 */
public class FastScroller extends View {
    private final Paint paint = new Paint();
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (recyclerView == null) {
            return;
        }
        // range is how far the content can scroll. Zero or less means everything fits, so no
        // handle is drawn, and the division below never sees zero.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range <= 0) {
            return;
        }
        float handleHeight = getHeight() / 8f;
        // The handle is an eighth of the strip tall, and its top travels over the other seven
        // eighths. Example: a height of 800 gives a handle of 100, and an offset of 500 out of a
        // range of 1000 puts its top at 350.
        float top = (getHeight() - handleHeight) * recyclerView.computeVerticalScrollOffset() / range;
        canvas.drawRect(0, top, getWidth(), top + handleHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touch's y as a share of the height is clamped to 0..1, so a drag past either
                // end still lands on the first or last item. Example: with 40 items, a touch at
                // the bottom gives share 1 and position round(1 × 39) = 39.
                float share = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                recyclerView.scrollToPosition(Math.round(share * (recyclerView.getAdapter().getItemCount() - 1)));
                invalidate();
                return true;
            default:
                // Other actions are consumed as well, so the view keeps getting the rest of the
                // gesture.
                return true;
        }
    }
}
