/*
 * Plays one VOD asset or trailer. startPlayback checks whether mobile data is allowed and whether
 * casting is active, then loadVideoData shows buffering and openingAsset fetches the MediaObject
 * on an IO thread. For a full asset, checkProgress reads the bookmark from local storage or from
 * the server, and showResumePlaybackDialog may ask the user where to start. startVideo opens the
 * player; for non-trailers it also starts a timer that saves the position locally every 10 seconds
 * and to the server less often, and a timer that stops playback if the server says the item may no
 * longer play. tearDown and onComplete stop these timers, which either pushes the last position or
 * deletes the bookmark. setup must run before startPlayback because it installs the player, the
 * OSD and the cast manager.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import rx.Subscriber;
import rx.Subscription;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Status;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkModel;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.tracking.ResumePlaybackTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.VodErrorTracker;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables;
import no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables.MediaObject;

import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatterBuilder;

import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plays one video-on-demand asset, optionally as a trailer. It keeps a resume bookmark both in
 * SharedPreferences (key is fenroroId as a string, value in whole seconds) and on the server.
 * While playing it also reports to the server that the item is still playing.
 */
public class VodPlayerController extends PlayerController {
    @Inject
    PlayerObservables playerObservables;

    @Inject
    ExoPlayerVodWrapper exoPlayerVodWrapper;

    @Inject
    VodOSD vodOSD;

    @Inject
    SetupPlayerTracker individualisationTracker;

    @Inject
    ResumePlaybackTracker resumePlaybackTracker;

    @Inject
    VodErrorTracker vodErrorTracker;

    private final String LOG_TAG = "AIB_" + VodPlayerController.class.getSimpleName();
    /**
     * Server side of the bookmark: read in checkProgress, written by sendBookmark and cleared in
     * cancelProgressTimer after the end of the movie.
     */
    private final BookmarkModel model = new BookmarkModel();
    /**
     * Assigned in onNext before startVideo runs; startStillPlayingTimer and stopApiStream read it,
     * and it is null until the first asset arrives.
     */
    private PlayerObservables.MediaObject mediaObject;
    public int fenroroId;
    public boolean isOffline;
    public boolean isTrailer;
    /**
     * Fraction of the seek bar, from 0 to 1, that the user dragged to before the resume dialog
     * would have appeared; startVideo turns it into a seek and then resets it to 0.
     */
    protected double earlySeekingRelativePosition = 0;
    /**
     * Limits the automatic, locale-based subtitle choice in enableSubtitles to one run per
     * controller.
     */
    protected boolean subtitlesHasBeenEnabled = false;
    protected VideoCastManager videoCastManager;

    /**
     * startProgressTimer replaces this with a fresh Timer, because a cancelled Timer cannot
     * schedule new tasks.
     */
    protected Timer progressTimer = new Timer();
    private Timer stillPlayingTimer = new Timer();
    private Subscription progressSubscription;
    private Subscription openingAssetSubscription;
    /**
     * Becomes true once the resume dialog has been shown or a video has started; after that,
     * startPlayback skips the casting dialog and showResumePlaybackDialog skips the dialog.
     */
    protected boolean isBookmarkPopupCreated = false;
    /**
     * Set only by onComplete; it decides whether cancelProgressTimer saves the position or deletes
     * the bookmark.
     */
    private boolean reachedEndOfMovie = false;
    protected Handler handler;

    @Inject
    public VodPlayerController() {
        super();

        Injector.inject(this);
        // Handler() binds to the looper of the thread that builds the controller; startVideo uses
        // it to run enableSubtitles later.
        handler = new Handler();

    }

    @Override
    public void setup() {
        // Other methods reach the player and the OSD through player() and onScreenDisplay(), and
        // startPlayback dereferences videoCastManager, so this must run first.
        setPlayer(exoPlayerVodWrapper);
        setOnScreenDisplay(vodOSD);
        videoCastManager=FenroroApplication.getCastManager();
    }

    @Override
    public void startRendering() {
        onScreenDisplay().hideBufferingMessage();
    }

    @Override
    public void startPlayback() {

        Timber.d("startPlayback" + fenroroId);
        // Returns at once when mobile data is not allowed; startVideo repeats the same check.
        if (!allowedToUseMobileNetwork()) {
            return;
        }
        // Later passes, for example after performLogin, skip the casting dialog.
        if (isBookmarkPopupCreated) {
            loadVideoData(fenroroId, isTrailer);
        } else if  (videoCastManager.isConnected()){
            // The casting dialog only informs the user: either pressing a button or closing it
            // goes on to load the video.
            showCastingIsNotSupportedDialog(() -> loadVideoData(fenroroId, isTrailer));
        }else {
            loadVideoData(fenroroId, isTrailer);
        }

    }

    protected void showCastingIsNotSupportedDialog(Runnable callback) {
        Timber.d("Opening 'content cannot be casted' dialog");
        PopupDialog popupDialog = PopupDialog.newInstance(context.getString(R.string.popup_cannot_cast_title),
                context.getString(R.string.popup_cannot_cast_body));
        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int pos) {
                callback.run();
            }

            @Override
            public void onClose() {
                callback.run();
            }
        });
        popupDialog.show(vodOSD.playbackFragment.getFragmentManager(), "no_casting_dialog");
    }

    private void loadVideoData(final int fenroroId, final boolean isTrailer) {
        Timber.d("loadVideoData( " + fenroroId + " , " + isTrailer + ")");

        // Stored in the field because the subscribers and timers read the field, not this
        // parameter.
        this.fenroroId = fenroroId;

        onScreenDisplay().showBufferingMessage();

        openingAsset();
    }

    private void openingAsset() {
        Timber.d("openingAsset()");

        // The request runs on an IO thread and its results arrive on the main thread, where the
        // OSD and the player are touched. cleanup and performLogin unsubscribe it.
        openingAssetSubscription =
                playerObservables.openAsset(fenroroId, isTrailer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayerObservables.MediaObject>() {
                            @Override
                            public void onCompleted() {
                                Timber.d("onCompleted()");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both branches send the stripped message to the error tracker,
                                // but only NotPlayableException shows that message to the user;
                                // any other error shows a generic localized text.
                                String errormsg = Utils.removeDebugMessageFromText(e.getMessage());
                                Timber.d(String.format("onError(%s)", e.toString()));

                                if (e instanceof PlayerObservables.NotPlayableException) {
                                    onScreenDisplay().showRetryMessage(errormsg);
                                } else {
                                    onScreenDisplay().showRetryMessage(
                                            FenroroApplication.get().
                                                    getFenroroString("FailedToPlayKey", R.string.errorview_text_generic));
                                }

                                vodErrorTracker.trackVodError(fenroroId, errormsg);
                            }

                            @Override
                            public void onNext(MediaObject mo) {
                                // If the screen is off, the asset is dropped and playback does not
                                // start.
                                if (isScreenOn()) {
                                    callbackToActivity.setActionbarTitle(mo.title);
                                    mediaObject = mo;
                                    Timber.d(String.format("onNext() url: %s - type: %s - pointerId: %s", mo.url, mo.videoType, mo.pointerId));
                                    onScreenDisplay().hideBufferingMessage();

                                    // Trailers never resume: they start at zero and skip the
                                    // bookmark lookup.
                                    if (isTrailer) {
                                        startVideo(mo, Duration.ZERO);
                                    } else {
                                        checkProgress(mo, fenroroId);
                                    }
                                }
                            }
                        });
    }

    private void checkProgress(final MediaObject mo, final int fenroroId) {
        SharedPreferences sharedPrefs = getSharedPrefsForVodBookmarks();
        // A local bookmark is used only when its key exists and its value is not zero; otherwise
        // the server is asked. For example, a stored 0 for id 42 falls through to the server
        // request.
        if (sharedPrefs.contains(String.valueOf(fenroroId)) && isLocalBookmarkValid(fenroroId)) {
            final long progressSeconds = sharedPrefs.getLong(Integer.toString(fenroroId), 0);
            Timber.d("Bookmark is being read from SharedPreferences, " +
                    "duration is seconds = " + progressSeconds);
            showResumePlaybackDialog(
                    Duration.standardSeconds(progressSeconds), mo);
        } else {
            Timber.d("Bookmark is being read from Fenroro");
            progressSubscription =
                    model.getProgress(fenroroId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(d -> {
                                // When the server returns a zero position, playback starts from
                                // the beginning without a dialog.
                                if (d != Duration.ZERO) {
                                    showResumePlaybackDialog(d, mo);
                                } else {
                                    startVideo(mo, Duration.ZERO);
                                }
                            }, e -> {
                                Timber.e("checkProgress() failed.");
                                // On failure nothing plays, and the OSD offers a retry with the
                                // generic localized text.
                                onScreenDisplay().showRetryMessage(
                                        FenroroApplication.get().
                                                getFenroroString("FailedToPlayKey", R.string.errorview_text_generic));
                            });
        }
    }

    protected boolean isLocalBookmarkValid(int fenroroId) {
        // A missing key reads as 0, so this returns false both for a missing bookmark and for a
        // zero bookmark.
        return getSharedPrefsForVodBookmarks().getLong(String.valueOf(fenroroId), 0) != 0;
    }

    private void showResumePlaybackDialog(final Duration startPosition, final MediaObject mediaObject) {
        // There are four cases. If the dialog was already shown or a video already started, or if
        // the user is dragging the seek bar, playback starts at the bookmark. If the seek bar has
        // already moved, playback starts at zero and startVideo applies that spot. Only in the
        // remaining case is the user asked.
        if (isBookmarkPopupCreated) {
            startVideo(mediaObject, startPosition);
        } else if (vodOSD.playbackFragment.isSeekingBeingTouch) {
            startVideo(mediaObject, startPosition);
        } else if (vodOSD.playbackFragment.seekBar.getProgress() > 0) {
            Timber.d("user is seeking before bookmark popup");
            // the seek bar runs from 0 to 10000
            earlySeekingRelativePosition = (double)vodOSD.playbackFragment.seekBar.getProgress() / vodOSD.playbackFragment.SEEK_BAR_MAX;
            startVideo(mediaObject, Duration.ZERO);
        } else {

            // Prints hours:minutes:seconds, padding minutes and seconds to two digits and always
            // printing zeros. A 3725-second bookmark reads 1:02:05, and 45 seconds reads 0:00:45.
            final String continueWatchingButtonText = String.format("%s (%s)",
                    context.getString(R.string.resume_playback_continue), new PeriodFormatterBuilder()
                            .printZeroAlways()
                            .appendHours().appendSeparator(":").minimumPrintedDigits(2)
                            .appendMinutes().appendSeparator(":")
                            .appendSeconds().toFormatter()
                            .print(startPosition.toPeriod()));
            final String watchFromBeginning = context.getString(R.string.resume_playback_from_beginning);


            // The button order matters: callback index 0 continues and index 1 restarts, and the
            // second list gives the matching icons in the same order.
            PopupDialog popupDialog = PopupDialog.newInstance(mediaObject.title,
                    context.getString(R.string.resume_playback_title),
                    new ArrayList<PopupContainer>() {{
                        add(new PopupButton(continueWatchingButtonText));
                        add(new PopupButton(watchFromBeginning));
                    }}, new ArrayList<Integer>() {{
                        add(R.drawable.checkmark_large);
                        add(R.drawable.play_large_light);
                    }});

            popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
                @Override
                public void onButtonClicked(int index) {
                    switch (index) {
                        case 0:
                            startVideo(mediaObject, startPosition);
                            resumePlaybackTracker.trackResumePlaybackContinue(mediaObject.title);
                            break;
                        case 1:
                            startVideo(mediaObject, Duration.ZERO);
                            resumePlaybackTracker.trackResumePlaybackRestart(mediaObject.title);
                            break;
                    }
                }

                @Override
                public void onClose() {
                    resumePlaybackTracker.trackResumePlaybackCancelled(mediaObject.title);
                    callbackToActivity.finishActivity();
                }
            });

            // Set before the dialog is committed, so a second pass through this method starts
            // playback instead of showing another dialog.
            this.isBookmarkPopupCreated = true;
            FragmentTransaction fragmentTransaction = vodOSD.playbackFragment
                                                                 .getFragmentManager()
                                                                 .beginTransaction();
            fragmentTransaction.add(popupDialog, "BookmarkDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            fragmentTransaction.commitAllowingStateLoss();

            resumePlaybackTracker.trackResumePlaybackDialog(mediaObject.title);
        }
    }

    private void startVideo(final MediaObject mediaObject, Duration position) {
        // Set even when the network check below returns early, so a later startPlayback goes
        // straight to loading.
        isBookmarkPopupCreated = true;
        if (!allowedToUseMobileNetwork()) {
            return;
        }
        // Only full assets keep bookmarks and send still-playing reports.
        if (!isTrailer) {
            startProgressTimer();
            startStillPlayingTimer();
        }

        // The wrapper is closed first so it can be reopened with the license for this id.
        exoPlayerVodWrapper.stopAndClose();
        exoPlayerVodWrapper.initWithLicense(mediaObject.licenseUrl, fenroroId);

        exoPlayerVodWrapper.openUrl(mediaObject.url, position);
        // The stored fraction is scaled by the wrapper's max position: 0.25 of 7,200,000 ms seeks
        // to 1,800,000 ms. The fraction is then cleared so it applies only once.
        if (earlySeekingRelativePosition > 0)
        {
            Duration earlySeekedToPosition = Duration.millis((long)(exoPlayerVodWrapper.getMaxPosition().getMillis() * earlySeekingRelativePosition));
            player().seekToPosition(earlySeekedToPosition.getMillis());
            earlySeekingRelativePosition = 0;
        }
        // The subtitle setup runs on the handler 5000 ms after the URL is opened, not straight
        // away.
        handler.postDelayed(() -> enableSubtitles(), 5000);
    }

    protected void enableSubtitles() {
        // If the OSD has no subtitle button, nothing is changed.
        if (vodOSD.playbackFragment.btnSubtitle == null) {
            Timber.d("Subtitle button is null, aborting");
            return;
        }
        List<String> subtitles = player().getSubtitles();

        // The icon shows whether any subtitle track exists.
        if (subtitles.size() <= 0) {
            vodOSD.playbackFragment.btnSubtitle.setImageResource(R.drawable.subtitle_off);
        } else {
            vodOSD.playbackFragment.btnSubtitle.setImageResource(R.drawable.subtitle_on);
        }

        // A subtitle already selected on the player is applied again and enabled; this takes
        // priority over the locale rules.
        if (player().getSelectedSubtitle() >= 0) {
            player().selectSubtitle(player().getSelectedSubtitle());
            player().enableSubtitle(true);
        } else if (!subtitlesHasBeenEnabled) {
            subtitlesHasBeenEnabled = true;
            String deviceLocale = Locale.getDefault().getLanguage();
            for (int i = 0; i < subtitles.size(); i++) {
                String subtitle = subtitles.get(i);
                Timber.d(String.format("deviceLocale: %s subtitles: %s", deviceLocale, subtitle));
                if (deviceLocale.equals("da") && (subtitle.equals("dan") || subtitle.equals("da") || subtitle.equals("dk"))) {
                    player().selectSubtitle(i);
                    player().enableSubtitle(true);
                    return;
                }
                if (deviceLocale.equals("nb") && (subtitle.equals("nob") || subtitle.equals("nor") || subtitle.equals("no"))) {
                    player().selectSubtitle(i);
                    player().enableSubtitle(true);
                    return;
                }
                if (subtitle.equals("eng")) {
                    player().selectSubtitle(i);
                    player().enableSubtitle(true);
                    continue;
                }
            }
        }
    }

    private void startStillPlayingTimer() {
        Timber.d("startStillPlayingTimer()");

        Timber.d(getClass().getSimpleName(), String.format("Should use callback: callbackInterval = %s, mustUseCallback = %s",
                mediaObject.callbackInterval,
                mediaObject.mustUseCallback));

        // Nothing is reported unless the asset requires reports and the interval is longer than
        // zero; a zero or negative interval returns here.
        if (!mediaObject.mustUseCallback || !mediaObject.callbackInterval.isLongerThan(Duration.ZERO)) {
            return;
        }

        // Any earlier timer is cancelled and replaced, so only one reporting timer runs at a time.
        cancelStillPlayingTimer();
        stillPlayingTimer = new Timer();
        final long millis = mediaObject.callbackInterval.getMillis();
        // The first report comes after one full interval and then one every interval; for example,
        // a 60-second callbackInterval reports at 60 s, 120 s and so on.
        stillPlayingTimer.scheduleAtFixedRate(new TimerTask() {
                                                  @Override
                                                  public void run() {
                                                      Timber.d("stillPlayingItem: " + mediaObject.itemSessionId);
                                                      // The request runs on an IO thread, and its result
                                                      // is handled there too, since no observeOn is set.
                                                      playerObservables.stillPlayingItem(mediaObject.itemSessionId)
                                                                       .subscribeOn(Schedulers.io())
                                                                       .subscribe(rec -> {
                                                                           Timber.d(getClass().getSimpleName(),
                                                                                   "stillPlayingItem: result = " + rec);
                                                                           // A false answer stops playback and ends both this
                                                                           // task and its timer, so no further reports are
                                                                           // sent.
                                                                           if (!rec.value) {
                                                                               player.playbackStop();
                                                                               cancel();
                                                                               cancelStillPlayingTimer();
                                                                           }
                                                                       }, e -> Timber.e("startPlayingTimer failed."));
                                                  }
                                              },
                millis,
                millis);
    }

    private void cancelStillPlayingTimer() {
        // The field is null after a previous cancel, so repeated calls do nothing.
        if (stillPlayingTimer != null) {
            stillPlayingTimer.cancel();
            stillPlayingTimer.purge();
            stillPlayingTimer = null;
        }
    }

    private void startProgressTimer() {
        String bookmarkIntervalString = FenroroApplication.get().getFenroroString("VodBookmarkSaveIntervalSeconds", context, R.string.VodBookmarkSaveIntervalKey);
        // The setting is in seconds and the task runs every 10000 ms, so this gives the number of
        // ticks between server saves: a value of 60 gives 60000 / 10000 = 6. Text that is not a
        // number throws NumberFormatException here.
        int bookmarkInterval = (Integer.parseInt(bookmarkIntervalString) * 1000) / 10000;

        final SharedPreferences.Editor edit = getSharedPrefsForVodBookmarksEditor();
        // Cancelling first also pushes the current position to the server, or clears the bookmark;
        // then a new Timer replaces the cancelled one.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            // Counts ticks since the last server save. It is checked before it is incremented, so
            // with an interval of 6 the first send happens on the seventh tick (300 + 6 × 10000 =
            // 60300 ms) and then on every sixth tick after that.
            int indexForFenroroBookmarkIntervall = 0;

            @Override
            public void run() {
                // store locally
                long seconds = exoPlayerVodWrapper.getCurrentPosition().getStandardSeconds();
                Timber.d("Bookmark is being set to %d", seconds);
                edit.putLong(Integer.toString(fenroroId), seconds);
                // commit writes synchronously on the timer thread, so the local bookmark is stored
                // on every tick.
                edit.commit();
                if (indexForFenroroBookmarkIntervall >= bookmarkInterval) {
                    Timber.d("Bookmark is being sent to Fenroro");
                    sendBookmark();
                    indexForFenroroBookmarkIntervall = 0;
                }

                indexForFenroroBookmarkIntervall++;
            }
        }, 300, 10000);
    }

    public void sendBookmark() {
        // Trailers and a position of 0 seconds are never sent.
        if (!isTrailer && exoPlayerVodWrapper.getCurrentPosition().getStandardSeconds() > 0) {
            model.setProgress(fenroroId, exoPlayerVodWrapper.getCurrentPosition());
        }
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        // After onComplete, the bookmark is removed both locally and on the server, so the next
        // start begins without a dialog; otherwise the last position is pushed to the server.
        if (!reachedEndOfMovie) {
            sendBookmark();
        } else {
            SharedPreferences.Editor edit = getSharedPrefsForVodBookmarksEditor();
            edit.remove(Integer.toString(fenroroId));
            edit.commit();
            model.clearProgress(fenroroId);
        }
    }

    public void cleanup() {
        // The player is destroyed before the subscriptions end and before tearDown stops the
        // timers.
        player().destroy();
        Timber.d("cleanup()");
        if (openingAssetSubscription != null) {
            openingAssetSubscription.unsubscribe();
        }

        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }

        tearDown();
    }

    private void stopApiStream() {
        Timber.d("stopApiStream()");

        // There is nothing to stop until an asset with a session id has arrived.
        if (mediaObject != null && mediaObject.itemSessionId != null) {
            FenroroApplication.get().getFenroroApi().stopPlayingItem(
                    mediaObject.itemSessionId,
                    item -> Timber.d(String.format("StopPlayingItem(+%s)", item.isStopped)),
                    error -> Timber.e(String.format("StopPlayingItem(+%s)", error.getMessage()))
            );
        }
    }

    @Override
    public void tearDown() {
        Timber.d("tearDown()");
        // The server session is told to stop first; then cancelling the progress timer saves or
        // clears the bookmark.
        stopApiStream();

        cancelProgressTimer();
        cancelStillPlayingTimer();
    }

    @Override
    public void errorOccurred(Throwable e) {
        super.errorOccurred(e);
    }

    public void setFenroroId(int fenroroId) {
        this.fenroroId = fenroroId;
    }

    public void setTrailer(boolean isTrailer) {
        this.isTrailer = isTrailer;
    }




    public void onNetworkChange(com.github.pwittchen.reactivenetwork.library.Connectivity event) {
        int statusCode = event.getType();
        // Status 0 is treated as the cellular case: when Settings.isAllow3G is false, the player
        // is closed and the cellular error text is used.
        if (!Settings.isAllow3G && statusCode == 0) {
            player().stopAndClose();
            onScreenDisplay().showRetryMessage(context.getString(R.string.cellularerror_text));
            onScreenDisplay().hideRetryMessage();
        } else {
            // When mobile streaming is allowed and warnings are on, an alert is shown but playback
            // is not stopped.
            if (Settings.isAllow3G && statusCode == 0 && Settings.isWarn) {
                String title = FenroroApplication.get().getFenroroString("WarningKey", null, 0);
                String text = FenroroApplication.get().getFenroroString("StreamingOver3GWarningKey", null, 0);
                callbackToActivity.showAlertDialog(title, text, false);
            }
            // A user who is not logged in is logged in again on types 0 and 1; any other type
            // shows the network retry message. Trailers skip this step.
            if (!Settings.isLoggedInByUser() && !isTrailer) {
                if (statusCode == 1 || statusCode == 0) {
                    performLogin();
                } else {
                    showRetryWithString(context.getString(R.string.networkconnection_android_text));
                }
            } else {
                Timber.d("onNetworkChange: is trailer " + isTrailer);
            }
        }

    }

    public void performLogin() {
        if (NetworkState.isConnected(context)) {
            FenroroApplication.get().getFenroroApi().stopAllCalls();
            // The asset request is unsubscribed so its result is not delivered; after login,
            // startPlayback opens the asset again.
            if (openingAssetSubscription != null) {
                openingAssetSubscription.unsubscribe();
            }
            FenroroApiManager.getInstance().doLogin(null, null, context, new FenroroApiManager.FenroroAPICallback() {
                @Override
                public void LoginCallsCompleted(FenroroApiManager.LoginState callsCompleted) {
                    Timber.d("VodPlayerController LoginCallsCompleted = " + callsCompleted);
                    // Only LoginComplete is handled: authenticated users restart from
                    // startPlayback, and anyone else has the activity closed.
                    switch (callsCompleted) {
                        case LoginComplete:
                            FenroroApiManager.getInstance().saveSettingsToSharedPreferences(context);
                            if (Settings.isAuthenticated()) {
                                startPlayback();
                            } else {
                                callbackToActivity.finishActivity();
                            }
                            break;
                    }
                }

                @Override
                public void PlatformDetectionFailed() {
                }

                @Override
                public void LoginCallsFailed(FenroroApiManager.LoginState callsFailed, VolleyError error) {
                    Timber.d("VodPlayerController LoginCallsFailed()");
                    showRetryWithString(context.getString(R.string.errorview_auth_text));
                }
            });
        } else {
            showRetryWithString(context.getString(R.string.networkconnection_android_text));
        }
    }

    public void doLoginWithStartPlayback() {
        // Checks the stored session ticket; the two listeners below decide whether to play or to
        // close.
        FenroroApplication.get().getFenroroApi().loginStatus(FenroroApiManager.getInstance().getSessionTicket(),
                sessionTicketStatusSuccess(),
                sessionTicketStatusFailure());

    }

    private Response.Listener<Status> sessionTicketStatusSuccess() {
        return resp -> {
            Timber.d("sessionTicketStatusSuccess() sessionTicketStatus - success");
            // An anonymous status or a missing country code closes the player; any other status
            // starts playback.
            if (resp.value.equalsIgnoreCase(Settings.AuthenticationState.ANONYMOUS.toString()) ||
                    FenroroApiManager.getInstance().countryCode == null) {
                callbackToActivity.finishActivity();
            } else {
                startPlayback();
            }

        };
    }

    private Response.ErrorListener sessionTicketStatusFailure() {
        return resp -> {
            Timber.d("sessionTicketStatusFailure() sessionTicketStatusFailure() " + String.valueOf(resp));
            // Any failure of the status call closes the player.
            callbackToActivity.finishActivity();
        };
    }


    protected SharedPreferences getSharedPrefsForVodBookmarks()
    {
        // All VOD bookmarks share the private preferences file named VOD.
        return context.getSharedPreferences("VOD", Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getSharedPrefsForVodBookmarksEditor()
    {
        return getSharedPrefsForVodBookmarks().edit();
    }


    @Override
    public void onComplete() {
        // Set before cancelProgressTimer so that the bookmark is deleted instead of saving the
        // final position.
        reachedEndOfMovie = true;
        cancelProgressTimer();
        callbackToActivity.finishActivity();
    }
}
