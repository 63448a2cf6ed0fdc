/*
 * Swaps width and height at every stage so SeekBar lays out and draws a horizontal bar along the
 * view's height, then turns the canvas to stand the bar upright.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar measured and drawn on its side: minimum at the bottom, maximum at the top.
 */
public class VerticleSeekbar extends SeekBar {
    public VerticleSeekbar(Context context) {
        super(context);
    }

    public VerticleSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticleSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped makes SeekBar fit its track to the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The measured sizes are swapped back so the view takes on the tall shape.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90° turn, shifting by the height brings the drawing back inside the view,
        // with the start of the track at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    // Moves the thumb to the new level at once: the rotated bar does not redraw it on its own.
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
