package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that does nothing, so LiveOSD's listeners override only the
 * callbacks they need.
 */
public abstract class CustomAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
