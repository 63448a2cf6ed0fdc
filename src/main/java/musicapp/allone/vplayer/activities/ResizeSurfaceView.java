/*
 * Defines a SurfaceView subclass with no behaviour of its own; both constructors only forward
 * their arguments to SurfaceView.
 */
package musicapp.allone.vplayer.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeSurfaceView extends SurfaceView {
 
    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
