/*
 * Turns a fling into a left or right swipe callback when it is fast enough horizontally and short
 * enough vertically. The dp thresholds become pixels in the constructor, and onDown keeps the last
 * down event as the start point when a fling arrives without one.
 */
package app.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final float MIN_VELOCITY_DP = 325F;
    private static final float MIN_DISTANCE_DP = 250F;
    public static final int SWIPE_SLOP = 20;
    private MotionEvent lastDown = null;
    private final SwipeListener listener;
    private int minDistance;
    private int minVelocity;

    public SwipeGestureListener(Context context, SwipeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("'listener' may not be null");
        }
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2, 325 * 2 + 0.5 gives 650 px/s and 250 * 2 +
        // 0.5 gives 500 px.
        this.minVelocity = (int) ((MIN_VELOCITY_DP * density) + 0.5F);
        this.minDistance = (int) ((density * MIN_DISTANCE_DP) + 0.5F);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.lastDown = e;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            e1 = this.lastDown;
        }

        if (e1 == null || e2 == null) {
            return false;
        }

        float xDelta = e2.getX() - e1.getX();
        float yDelta = e2.getY() - e1.getY();
        // The horizontal travel must exceed four times the vertical travel: 30 px down gives a
        // slop of 120, so the finger must move more than 120 px sideways.
        int swipeSlop = (int) Math.abs(4F * yDelta);
        try {
            // minDistance caps the vertical travel, while minVelocity is the lowest horizontal
            // speed allowed.
            if (Math.abs(yDelta) > this.minDistance || Math.abs(velocityX) < this.minVelocity) {
                return false;
            }
            if (xDelta < (swipeSlop * -1)) {
                listener.onSwipeLeft(e1, e2);
            } else if (xDelta > swipeSlop) {
                listener.onSwipeRight(e1, e2);
            } else {
                return false;
            }

            // After a swipe is reported, the end event is marked as cancelled.
            e2.setAction(MotionEvent.ACTION_CANCEL);
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public interface SwipeListener {
        void onSwipeLeft(MotionEvent e1, MotionEvent e2);

        void onSwipeRight(MotionEvent e1, MotionEvent e2);
    }
}
