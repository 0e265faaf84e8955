/*
 * Plays a downloaded movie from its local MPD manifest through the offline ExoPlayer wrapper, with
 * a DRM license URL built from the session. startPlayback may first show a cast dialog, then
 * loadVideoData checks download rights off the main thread. checkProgress reads a saved position
 * in seconds, keyed by the asset id, and either resumes, asks with a popup, or starts from zero;
 * every path ends in startVideo. startVideo starts a timer that saves the position locally every
 * 10 seconds and periodically sends it to the server. The timer is stopped by tearDown or cleanup,
 * which also send a final bookmark.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;

import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatterBuilder;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class VodOfflinePlayerController extends VodPlayerController {
	@SuppressWarnings("CanBeFinal")
	@Inject
	EstManager estManager;

	@SuppressWarnings("CanBeFinal")
	@Inject
	ExoPlayerVodOfflineWrapper exoPlayerVodOfflineWrapper;

	private final String TAG = "AIB_VOPC";


	@Inject
	public VodOfflinePlayerController() {
		super();
		Injector.inject(this);
	}

	@Override
	public void setup() {

		// The wrapper is put into offline mode before it is handed to the base class as the active
		// player.
		exoPlayerVodOfflineWrapper.setIsOffline(true);
		setPlayer(exoPlayerVodOfflineWrapper);
		setOnScreenDisplay(vodOSD);
		// startPlayback calls isConnected on this manager, so setup has to run before
		// startPlayback.
		videoCastManager = FenroroApplication.getCastManager();
	}


	@Override
	public void startRendering() {
		onScreenDisplay().hideBufferingMessage();
	}

	@Override
	public void startPlayback() {

		Timber.d("startPlayback " + fenroroId);

		/*
			We are avoiding to show the [Casting to Chromecast] text again, when VodBookmarkPopup dialog is already there or user was asked for chromecast earlier
		 */
		if ( isBookmarkPopupCreated == false && videoCastManager.isConnected()){
			// The cast dialog gets the load as a callback, so loading is deferred until the dialog
			// calls it. Once the bookmark popup has been handled (isBookmarkPopupCreated is true),
			// the cast warning is not shown again.
			showCastingIsNotSupportedDialog( () -> { loadVideoData(fenroroId, isTrailer); } );
		} else {
			loadVideoData(fenroroId, isTrailer);
		}
	}

	private void loadVideoData(int fenroroId, boolean isTrailer) {
		Timber.d("loadVideoData( " + fenroroId + " , " + isTrailer + ")");

		onScreenDisplay().showBufferingMessage();

		// The rights lookup runs on the io scheduler, and its result is observed on the main
		// thread because both branches update the on-screen display.
		estManager.getAssetStatusHelper().hasRights(fenroroId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(hasRights -> {
			// Without rights, the message is chosen in order: no network first, then an anonymous
			// login, otherwise a generic text. None of these cases starts playback.
			if (!hasRights) {
				if (!NetworkState.isConnected(getContext())) {
					vodOSD.showMessage(context.getResources().getString(R.string.pvr_download_msg_nonetwork));
					return;
				}

				if (Settings.authenticationState.equals(Settings.AuthenticationState.ANONYMOUS)) {
					vodOSD.showMessage(context.getResources().getString(R.string.pvr_download_msg_nologon));
					return;
				}

				vodOSD.showMessage("No rights");
				return;
			}

			checkProgress(fenroroId);
		}, throwable -> {
			Timber.e("loadVideoData() failed.");
			throwable.printStackTrace();
			onScreenDisplay().hideBufferingMessage();
			errorOccurred(throwable);
		});

	}


	/**
	 * If the popup was already handled this session and a valid bookmark exists, playback resumes
	 * without asking. If it was not handled, a valid bookmark leads to the resume dialog. With no
	 * valid bookmark, playback starts at zero. For example, a stored value of 754 becomes a
	 * 754-second Duration.
	 */
	private void checkProgress(int fenroroId) {
		final SharedPreferences sharedPreferences = getSharedPrefsForVodBookmarks();

		boolean isBookmarkPopup = isBookmarkPopupCreated == true && sharedPreferences.contains(String.valueOf(fenroroId));

		if (isBookmarkPopup && !isLocalBookmarkValid(fenroroId)) {
			isBookmarkPopup = false;
		}

		// Check if resume or restart
		Duration progress = Duration.ZERO;

		if (isBookmarkPopup) {
			long bookmarkSeconds = sharedPreferences.getLong(Integer.toString(fenroroId), 0);

			Timber.d("Bookmark is being read from SharedPreferences, duration is seconds = " + bookmarkSeconds);

			progress = Duration.standardSeconds(bookmarkSeconds);
			startVideo(progress);
		} else {
			Timber.d("Non Bookmark found");
			if (sharedPreferences.contains(String.valueOf(fenroroId)) && isLocalBookmarkValid(fenroroId)) {
				long bookmarkSeconds = sharedPreferences.getLong(Integer.toString(fenroroId), 0);
				progress = Duration.standardSeconds(bookmarkSeconds);

				showResumePlaybackDialog(progress);
			} else {
				startVideo(Duration.ZERO);
			}
		}
	}


	private void startVideo(Duration startPosition) {
		// The flag is set first, so any later checkProgress or showResumePlaybackDialog call
		// resumes directly instead of showing the popup again.
		isBookmarkPopupCreated = true;
		startProgressTimer();
		final File manifestFilePath = estManager.getFileManager().getMpdManifestFile(fenroroId);

		if (manifestFilePath == null) {
			errorOccurred(new Exception(context.getResources().getString(R.string.pvr_play_nofile)));

			return;
		}

		final String manifestStrPath = manifestFilePath.getAbsolutePath();

		// Any earlier session in the wrapper is closed before the new license and file are opened.
		exoPlayerVodOfflineWrapper.stopAndClose();

		final MovieDetails.Data movieDetails = estManager.getMovieDetails(fenroroId);

		callbackToActivity.setActionbarTitle(movieDetails.title);


		final int pointerId = movieDetails.getMovieStream().pointerId;

		final long userId = AuthenticatedRequest.sessionManager.getSessionUserId();
		final String checkString = AuthenticatedRequest.sessionManager.getSessionToken();

		String userEncodedCookie = null;

		try {
			userEncodedCookie = generateEncodedCookie(userId, checkString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String ms1url = FenroroApplication.get().getFenroroString("MpegDashManagerKey", null, 0);


		// The license URL is the configured base, then the movie's stream pointer id, then the
		// double-encoded session cookie.
		final String licenseUrl = ms1url + "/vod?media_pointer=" + pointerId + "&user_cookie=" + userEncodedCookie;

		exoPlayerVodOfflineWrapper.initWithLicense(licenseUrl, movieDetails.fenroroId);
		exoPlayerVodOfflineWrapper.openFile(manifestStrPath, startPosition);


		/*
			If user is already seeking the position
		 */
		if (earlySeekingRelativePosition > 0) {
			// The early seek is a fraction of the whole film. For example, 0.25 of a 7,200,000 ms
			// duration seeks to 1,800,000 ms. The fraction is then reset to 0 so that a later
			// startVideo call does not seek again.
			final Duration startSeekingFromThisPos = Duration.millis((long) (exoPlayerVodOfflineWrapper.getMaxPosition().getMillis() * earlySeekingRelativePosition));
			player().seekToPosition(startSeekingFromThisPos.getMillis());
			earlySeekingRelativePosition = 0;
		}

		// Subtitles are enabled 5000 ms after the file is opened, through the handler.
		handler.postDelayed( () -> {
			enableSubtitles();
		}, 5000);
	}


	/**
	 * The value is URL-encoded twice so that it stays encoded inside the query string. For
	 * example, user 42 with check abc becomes id%3D42%26chk%3Dabc after the first pass and
	 * id%253D42%2526chk%253Dabc after the second.
	 */
	private static String generateEncodedCookie(long userId, String checkString) throws UnsupportedEncodingException {
		return URLEncoder.encode( URLEncoder.encode("id=" + userId + "&chk=" + checkString, "utf-8"), "utf-8");
	}

	@Override
	public void cleanup() {
		// The player is destroyed before tearDown runs, and tearDown stops the bookmark timer and
		// sends a last bookmark.
		player().destroy();
		tearDown();
	}

	@Override
	public void tearDown() {
		cancelProgressTimer();
	}

	@Override
	public void errorOccurred(Throwable error) {
		super.errorOccurred(error); // handled in super
	}


	/**************************************************************************
	 *  Fenroro specifics
	**/

	@Override
	public void setFenroroId(int assetId) {
		fenroroId = assetId;
	}


	@Override
	public void setTrailer(boolean isTrailer) {
		this.isTrailer = isTrailer;
	}

	@Override
	public void onNetworkChange(NetworkState.ConnectionType connectionType) {
	}

	@Override
	public void onComplete() {
		callbackToActivity.finishActivity();
	}

	/**
	 * The checks run in order: a popup already handled, a seek bar being touched, or a seek bar
	 * already moved all skip the dialog. A moved bar is stored as a fraction of SEEK_BAR_MAX, so
	 * half of the maximum gives 0.5, and playback then starts at zero and seeks once the duration
	 * is known.
	 */
	private void showResumePlaybackDialog(final Duration startPosition){
		final MovieDetails.Data movieDetails = estManager.getMovieDetails(fenroroId);

		if ( isBookmarkPopupCreated ) {
			startVideo(startPosition);
		} else if ( vodOSD.playbackFragment.isSeekingBeingTouch ){
			startVideo(startPosition);
		} else if (vodOSD.playbackFragment.seekBar.getProgress() > 0) {
			/*
			 *   Do not open popup, instead go to that position on SeekBar
			 *   We are using % value of the seekbar, because video duration is not known yet
			 **/
			Timber.d("user is seeking before bookmark popup");
			earlySeekingRelativePosition = (double)vodOSD.playbackFragment.seekBar.getProgress() / vodOSD.playbackFragment.SEEK_BAR_MAX;
			startVideo(Duration.ZERO);
		} else {
			// The resume label shows the position as hours, then two-digit minutes and seconds.
			// For example, 754 seconds prints as 0:12:34.
			final String continueWatchingButtonText = String.format("%s (%s)", context.getString(R.string.continue_watching), new PeriodFormatterBuilder().printZeroAlways().appendHours().appendSeparator(":").minimumPrintedDigits(2).appendMinutes().appendSeparator(":").appendSeconds().toFormatter().print(startPosition.toPeriod()));
			final String watchFromBeginning = context.getString(R.string.watch_from_beginning);

			// The button labels and colours are parallel lists, so index 0 is continue in blue and
			// index 1 is restart in red.
			final PopupDialog dialog = PopupDialog.newInstance(movieDetails.title, context.getString(R.string.resume_playback), new ArrayList<PopupContainer>() {{
				add(new PopupButton(continueWatchingButtonText));
				add(new PopupButton(watchFromBeginning));
			}}, new ArrayList<Integer>(){{
				add(R.color.button_blue_background);
				add(R.color.button_red_background);
			}});

			dialog.setCallback(new PopupDialog.PopupDialogCallback() {

				@Override
				public void onButtonClicked(int buttonIndex) {
					// The flag is set on either button, so the popup is not offered again this
					// session.
					isBookmarkPopupCreated = true;

					switch (buttonIndex) {
						case 0:
							startVideo(startPosition);
							resumePlaybackTracker.trackResumePlaybackContinue(movieDetails.title);
							break;
						case 1:
							startVideo(Duration.ZERO);
							resumePlaybackTracker.trackResumePlaybackRestart(movieDetails.title);
							break;
					}
				}

				@Override
				public void onClose() {
					resumePlaybackTracker.trackResumePlaybackCancelled(movieDetails.title);
					// Closing the dialog without choosing counts as cancelling, and it ends the
					// player activity.
					callbackToActivity.finishActivity();
				}
			});

			FragmentTransaction transaction = vodOSD.playbackFragment.getFragmentManager().beginTransaction();
			transaction.add(dialog, "BookmarkDialog");
			// commitAllowingStateLoss lets the dialog be added even after the activity state has
			// been saved, at the risk of losing it on restore.
			transaction.commitAllowingStateLoss();

			resumePlaybackTracker.trackResumePlaybackDialog(movieDetails.title);
		}
	}


	private void startProgressTimer() {

		final String vodBookmarkSaveIntervalSecondsStr = FenroroApplication.get().getFenroroString("VodBookmarkSaveIntervalSeconds", context, R.string.vod_bookmark_save_interval_seconds_default);
		// The setting in seconds is turned into a count of 10-second timer ticks using integer
		// division. For example, 60 gives 6 ticks and 15 gives 1. A value below 10 gives 0, so a
		// bookmark is then sent on every tick.
		final int bookmarkInterval = ( Integer.parseInt(vodBookmarkSaveIntervalSecondsStr) * 1000 ) / 10000;

		final SharedPreferences.Editor sharedPreferencesForVodBookmarksEditor = getSharedPrefsForVodBookmarksEditor();

		// Any existing timer is stopped first, so only one timer writes bookmarks. As a side
		// effect, this also sends a bookmark.
		cancelProgressTimer();

		progressTimer = new Timer();

		// The task runs on the Timer's own thread: the first run is after 300 ms and then every
		// 10000 ms. Each run saves the position locally. With an interval of 6, the first send
		// happens on the 7th tick and then every 6 ticks.
		progressTimer.scheduleAtFixedRate(new TimerTask() {
			int indexForFenroroBookmarkIntervall = 0;

			@Override
			public void run() {
				long bookmarkSeconds = exoPlayerVodOfflineWrapper.getCurrentPosition().getStandardSeconds();

				Timber.d("Bookmark is being set to %d", bookmarkSeconds);
				sharedPreferencesForVodBookmarksEditor.putLong(Integer.toString(fenroroId), bookmarkSeconds);

				sharedPreferencesForVodBookmarksEditor.commit();

				if (indexForFenroroBookmarkIntervall >= bookmarkInterval) { // dont start with 0
					Timber.d("Bookmark is being sent to Fenroro");
					sendBookmark();

					indexForFenroroBookmarkIntervall = 0;
				}

				indexForFenroroBookmarkIntervall ++;
			}
		}, 300, 10000L);
	}

	/**
	 * A bookmark is sent even when no timer was running.
	 */
	private void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		sendBookmark();
	}


}
