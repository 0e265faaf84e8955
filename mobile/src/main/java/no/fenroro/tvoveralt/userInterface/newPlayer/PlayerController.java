/*
 * Base controller that connects an IPlayer and an IOnScreenDisplay. setPlayer and
 * setOnScreenDisplay register this object as the callback of each, so player events such as
 * buffering and errors come back here and become on-screen messages. Subclasses override the empty
 * hooks (setup, startPlayback, onComplete and others). setContext must run before the
 * connectivity, screen and audio helpers, since they read context and powerManager. Network
 * changes go through onNetworkChange into passConnectivityCheck.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import logging.core.Logger;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState.ConnectionType;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IOnScreenDisplay;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayer;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerController;

public abstract class PlayerController implements IPlayerCallback, IPlayerController {

	private final String LOG_TAG = "AIB_PlayerController";

	protected IPlayer player;
	protected IOnScreenDisplay onScreenDisplay;
	protected CallbackToActivity callbackToActivity;
	/**
	 * Static, so one flag is shared by every controller in the process.
	 */
	public static boolean IS_LOADING_DATA = true;
	public Context context;

	protected PowerManager powerManager;
	/**
	 * Last connection type seen by onNetworkChange; null until the first notification.
	 */
	private ConnectionType currentConnectionType;

	protected interface CallbackToActivity {
		void showAlertDialog(String title, String message, boolean singleButton);

		void setActionbarTitle(String title);

		void finishActivity();
	}

	public PlayerController() {
	}

	@Override
	public IPlayer player() {
		return player;
	}

	@Override
	public IOnScreenDisplay onScreenDisplay() {
		return onScreenDisplay;
	}

	/**
	 * Registers this controller as the player's callback, so the argument must not be null; the
	 * instanceof checks only log which implementation was attached.
	 */
	public void setPlayer(IPlayer player) {
		if (player instanceof ExoPlayerWrapper) {
			Logger.info("setPlayer(exoPlayerWrapper)");
		}
		if (player instanceof ChromeCastPlayer) {
			Logger.info("setPlayer(ChromeCastPlayer)");
		}

		this.player = player;
		this.player.setPlayerCallback(this);
	}

	public void setOnScreenDisplay(IOnScreenDisplay onScreenDisplay) {
		this.onScreenDisplay = onScreenDisplay;
		this.onScreenDisplay.setOSDCallback(this);
	}

	/**
	 * Also caches the PowerManager that isScreenOn reads.
	 */
	public void setContext(Context context) {
		this.context = context;
		this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setup() {
		// NOP
	}

	public void tearDown() {
		// NOP
	}

	/**
	 * Stops and closes the player first, then shows a retry message. The message comes from the
	 * cause when there is one, otherwise from the throwable itself; for example, a wrapper around
	 * a cause whose message is "timeout" displays "timeout".
	 */
	@Override
	public void errorOccurred(Throwable throwable) {
		player().stopAndClose();
		String errorTypeString = throwable.getMessage();

		if (throwable.getCause() != null) {
			errorTypeString = throwable.getCause().getMessage();
		}

		onScreenDisplay().showRetryMessage(errorTypeString);
		Logger.error("Type of Error: " + throwable);
	}

	@Override
	public void onComplete() {
		// NOP
	}

	public void startPlayback() {
		// NOP
	}

	@Override
	public void onPlayerPause() {
		// NOP
	}

	@Override
	public void onPlayerResume() {
		// NOP
	}

	@Override
	public void startRendering() {
		// NOP
	}

	@Override
	public void stopBuffering() {
		Logger.info("stopBuffering()");
		onScreenDisplay().hideBufferingMessage();
	}

	@Override
	public void startBuffering() {
		Logger.info("startBuffering()");
		onScreenDisplay().showBufferingMessage();
	}

	@SuppressWarnings("ConstantConditions")
	protected void showRetryWithMessageKey(String key) {
		showRetryWithString(FenroroApplication.get().getFenroroString(key, context, R.string.UnknownErrorKey));
	}

	protected void showRetryWithString(String errorString) {
		Logger.error("showRetryWithString(): " + errorString);

		if (onScreenDisplay() == null) {
			return;
		}

		onScreenDisplay().hideBufferingMessage();
		onScreenDisplay().showRetryMessage(errorString);
	}

	public void setCallBackActivity(CallbackToActivity callback) {
		this.callbackToActivity = callback;
	}

	/**
	 * The first notification records the type and still runs the check. Later notifications return
	 * early when the type is unchanged, so a repeated MOBILE report does nothing, while a switch
	 * from WIFI to MOBILE re-runs the check.
	 */
	@Override
	public void onNetworkChange(ConnectionType connectionType) {
		if (currentConnectionType == null) {
			currentConnectionType = connectionType;
		} else if (currentConnectionType.equals(connectionType)) {
			return;
		}
		currentConnectionType = connectionType;
		Logger.info("onNetworkChange(" + connectionType + ")");
		passConnectivityCheck();
	}

	@SuppressWarnings("deprecation")
	protected boolean isScreenOn() {
		// SDK 20 and above use isInteractive; older releases use the deprecated isScreenOn.
		if (Build.VERSION.SDK_INT > 19){
			return powerManager.isInteractive();
		} else {
			return powerManager.isScreenOn();
		}
	}

	/**
	 * Returns true only when connected and either off mobile data or allowed by
	 * Settings.isAllow3G. With no context it returns false and shows nothing. Being disconnected
	 * shows a retry prompt but leaves the player running, while a disallowed mobile connection
	 * also stops and closes the player.
	 */
	protected boolean passConnectivityCheck() {
		boolean passed = false;

		if (context == null) {
			return false;
		}

		boolean isNetworkTypeMobile = NetworkState.connectionType(context) == ConnectionType.MOBILE;

		if (!NetworkState.isConnected(context)) {
			Logger.info("passConnectivityCheck() - not connected.");
			showRetryWithMessageKey("ConnectionLostKey");
		} else if (isNetworkTypeMobile && !Settings.isAllow3G) {
			Logger.info("passConnectivityCheck() - 3G network stop!");
			player.stopAndClose();
			showRetryWithMessageKey("Enable3GPromptKey");
		} else {
			passed = true;
			Logger.info("passConnectivityCheck() - OK!");
		}

		return passed;
	}

	/**
	 * Makes the same decision as passConnectivityCheck but has no prompts or player side effects;
	 * a missing context or no connection yields false.
	 */
	protected boolean allowedToUseMobileNetwork() {
		boolean passed = false;

		if (context == null) {
			return false;
		}

		boolean isNetworkTypeMobile = NetworkState.connectionType(context) == ConnectionType.MOBILE;
		if (NetworkState.isConnected(context)) {
			if (!isNetworkTypeMobile) {
				passed = true;
			} else {
				passed = Settings.isAllow3G;
			}
		}

		return passed;
	}

	/**
	 * Requests lasting audio focus for the music stream; the listener does nothing on focus
	 * changes.
	 */
	protected void requestAudioFocus() {
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(focusChange -> {
		}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
}
