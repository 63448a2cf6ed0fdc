/*
 * A VideoView whose measured size is always the width and height fields, whatever the parent
 * allows. setVideoSize changes both fields, sets the surface buffer to that size and asks for a
 * new layout.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    int width = 800;
    int height = 300;
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        this.height = height;
        this.width = width;
        this.getHolder().setFixedSize(width,height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is never called, so the measure specs are ignored; the size is 800 by
        // 300 until setVideoSize runs.
        setMeasuredDimension(this.width, this.height);
    }
}
