/*
 * Controls the status bar, navigation bar, action bar and an overlay controls view during
 * full-screen playback. All state except controlsView is static, so the handlers of the last
 * constructed instance and the last decor view and activity set are shared by every caller. Hide
 * and show requests are debounced Handler posts, and the visibility listener animates the controls
 * whenever the bars change. setDecorView must be called before showing, hiding or attaching the
 * listener.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.os.Build;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewPropertyAnimator;

import javax.inject.Inject;

import logging.core.Logger;

public class SystemUi {
	private static Handler hideHandler;
	private static Handler showHandler;
	private static View decorView;
	private static AppCompatActivity activity;
	private View controlsView;

	/**
	 * Starts true, so hideSystemUi does nothing until forceUIShown(false) clears it.
	 */
	private static boolean lockShowSystemUi =  true;

	private static Runnable hideRunnable = () -> {
		Logger.info("Hiding handle");
		hideSystemUi();
	};

	private static Runnable showRunnable = SystemUi::showSystemUi;

	/**
	 * Creates the shared handlers on the calling thread's looper; delayHide and delayShow need an
	 * instance to have been constructed first.
	 */
	@Inject
	public SystemUi() {
		hideHandler = new Handler();
		showHandler = new Handler();
	}

	public static void hideSystemUi() {
		if (!lockShowSystemUi) {
			int flags;
			// KITKAT and later also set SYSTEM_UI_FLAG_IMMERSIVE, which that release introduced.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				flags = 0
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_IMMERSIVE;
			} else {
				flags = 0
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
			decorView.setSystemUiVisibility(flags);
			hideActionBar();
		}
	}

	private static void hideActionBar() {
		if (activity != null) {
			ActionBar supportActionBar = activity.getSupportActionBar();
			if (supportActionBar != null) {
				supportActionBar.hide();
			}
		}
	}

	/**
	 * Removing the pending runnable before posting restarts the 500 ms timer, so several quick
	 * taps produce a single hide.
	 */
	public static void delayHide() {
		hideHandler.removeCallbacks(hideRunnable);
		hideHandler.postDelayed(hideRunnable, 500);
	}

	public static void delayHideLong() {
		if (hideHandler != null) {
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 5000);
		}
	}

	/**
	 * Keeps only the layout flags, so content stays laid out full screen while the bars reappear.
	 */
	public static void showSystemUi() {
		int flags;
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		flags = uiOptions;
		decorView.setSystemUiVisibility(flags);
		showActionBar();
	}

	public static void delayShow() {
		showHandler.removeCallbacks(showRunnable);
		showHandler.postDelayed(showRunnable, 500);
	}

	public static void forceUIShown(boolean value) {
		lockShowSystemUi = value;
	}

	@SuppressWarnings("UnusedDeclaration")
	public static void setActivity(AppCompatActivity activity) {
		SystemUi.activity = activity;
	}

	/**
	 * A cleared LOW_PROFILE bit counts as the bars showing. In that case the controls fade in and
	 * a hide is scheduled 5000 ms later. Otherwise they fade out and slide down by half their
	 * height, for example 100 px for a 200 px view.
	 */
	public View.OnSystemUiVisibilityChangeListener systemUiVisibilityChangeListener() {
		return visibility -> {
			boolean showing = false;
			if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
				showing = true;
			}
			ViewPropertyAnimator viewPropertyAnimator = controlsView.animate();

			if (showing) {
				if (viewPropertyAnimator == null) {
					controlsView.setAlpha(1);
					controlsView.setTranslationY(0);
					showActionBar();
				} else {
					viewPropertyAnimator.alpha(1).translationY(0);
					showActionBar();
					delayHideLong();
				}
			} else {
				if (viewPropertyAnimator == null) {
					controlsView.setAlpha(0);
					controlsView.setTranslationY(controlsView.getHeight() / 2);
					hideActionBar();
				} else {
					viewPropertyAnimator.alpha(0).translationY(controlsView.getHeight() / 2);
					hideActionBar();
				}
			}

		};
	}

	private static void showActionBar() {
		if (activity != null) {
			ActionBar supportActionBar = activity.getSupportActionBar();
			if (supportActionBar != null) {
				supportActionBar.show();
			}

		}
	}

	/**
	 * Stores the view the listener animates, then attaches the listener to the shared decor view.
	 */
	public void setOnSystemUiVisibilityChangeListener(View controlsView) {
		this.controlsView = controlsView;
		decorView.setOnSystemUiVisibilityChangeListener(systemUiVisibilityChangeListener());
	}

	@SuppressWarnings("SameParameterValue")
	public void setDecorView(View decorView) {
		SystemUi.decorView = decorView;
	}
}
