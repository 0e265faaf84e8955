/*
 * Turns touches on a view into horizontal swipe and tap gestures for the player. onTouch feeds
 * every event to a GestureDetector and always consumes it. The inner listener calls the
 * overridable hooks onSwipeLeft, onSwipeRight and onSwipeFinish, which do nothing here. On single
 * taps it toggles the system UI based on the given view's low-profile flag.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

public class OnSwipeTouchListener implements View.OnTouchListener{

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx, View view){
        gestureDetector = new GestureDetector(ctx, new GestureListener(view));
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeFinish() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always true, so the view consumes every event even when no gesture is recognised.
        return true;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;

        private View decorView;

        public GestureListener(View decorView){
            this.decorView = decorView;
        }

        /**
         * Each new touch first signals onSwipeFinish. Returning true is what makes GestureDetector
         * deliver the rest of the gesture.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            onSwipeFinish();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Uses the total displacement since the down event, not the per-callback distances
            // passed in. Example: down at (200,300) and now at (60,340) gives dx=-140, dy=40;
            // |dx|>|dy| and |dx|>100, so onSwipeLeft runs. onScroll repeats during a drag, so a
            // hook can fire many times in one swipe.
            float distanceXProcessed = e2.getX() - e1.getX();
            float distanceYProcessed = e2.getY() - e1.getY();
            if (Math.abs(distanceXProcessed) > Math.abs(distanceYProcessed) && Math.abs(distanceXProcessed) > SWIPE_THRESHOLD) {
                if (distanceXProcessed > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e){
            // A clear low-profile flag means the controls are showing, so a tap hides them; a set
            // flag means they are hidden, so a tap shows them.
            boolean isVisible = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0;
            if (isVisible) {
                Timber.d("onSingleTapUp(): Hiding controls");
                SystemUi.delayHide();
            } else {
                Timber.d("onSingleTapUp(): Showing controls");
                SystemUi.delayShow();
            }
            return true;
        }
    }
}
