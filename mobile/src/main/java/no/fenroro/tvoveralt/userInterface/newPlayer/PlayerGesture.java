/*
 * Toggles the system bars on a single tap: when the navigation bar is visible it schedules
 * SystemUi to hide them, otherwise to show them. setDecorView must be called before the first tap,
 * and the tap is always consumed.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import logging.core.Logger;

import javax.inject.Inject;

public class PlayerGesture extends GestureDetector.SimpleOnGestureListener {
	private View decorView;

	@Inject
	public PlayerGesture() {

	}

	public void setDecorView(View decorView) {
		this.decorView = decorView;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Logger.info("onSingleTapUp()");
		if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			Logger.info("onSingleTapUp(): Hiding controls");
			SystemUi.delayHide();
		} else {
			Logger.info("onSingleTapUp(): Showing controls");
			SystemUi.delayShow();
		}

		return true;
	}
}
