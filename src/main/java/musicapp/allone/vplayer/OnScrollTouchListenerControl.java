/*
 * Takes every touch on the video and feeds it to a GestureDetector. Its listener keeps a running
 * sum of scroll distance since the last step or finger-down. Once either axis reaches the step
 * length, the larger axis picks one ISwipeRefresh action and both sums go back to zero, so a long
 * drag fires the same action again and again.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns gestures on the video into ISwipeRefresh calls: a tap calls toggleControls, a drag calls,
 * for every step of its length along its main direction, volumeUp (up), volumeDown (down),
 * seekForward (right) or seekBackward (left).
 */
public class OnScrollTouchListenerControl implements View.OnTouchListener {
    // Drag length in dp that makes one step.
    private static final float STEP_DP = 40.0f;
    private final GestureDetector gestureDetector;
    private final ISwipeRefresh swipeRefresh;
    private final float step;
    // Movement since the last step, in px; positive is up and left, as GestureDetector reports it.
    private float pendingX;
    private float pendingY;

    public OnScrollTouchListenerControl(Context context, ISwipeRefresh swipeRefresh) {
        this.swipeRefresh = swipeRefresh;
        // At density 2, a step is 40 × 2 = 80 px.
        this.step = STEP_DP * context.getResources().getDisplayMetrics().density;
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each finger-down starts from zero, so movement left over from an earlier drag never
            // counts.
            OnScrollTouchListenerControl.this.pendingX = 0;
            OnScrollTouchListenerControl.this.pendingY = 0;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            OnScrollTouchListenerControl.this.swipeRefresh.toggleControls();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = OnScrollTouchListenerControl.this.pendingX += distanceX;
            float y = OnScrollTouchListenerControl.this.pendingY += distanceY;
            float step = OnScrollTouchListenerControl.this.step;
            if (Math.abs(x) < step && Math.abs(y) < step) {
                return true;
            }
            ISwipeRefresh target = OnScrollTouchListenerControl.this.swipeRefresh;
            // Ties go to the vertical axis: 90 px up and 90 px left together give volumeUp.
            if (Math.abs(y) >= Math.abs(x)) {
                if (y > 0) {
                    target.volumeUp();
                } else {
                    target.volumeDown();
                }
            } else if (x < 0) {
                target.seekForward();
            } else {
                target.seekBackward();
            }
            // Clearing both sums drops whatever went past the step, so each further step needs a
            // full step of new movement.
            OnScrollTouchListenerControl.this.pendingX = 0;
            OnScrollTouchListenerControl.this.pendingY = 0;
            return true;
        }
    }
}
