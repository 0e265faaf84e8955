/*
 * Bottom playback control bar that works in two modes chosen by `isVodMode`: a live TV bar with
 * previous/next-program buttons and program-start dots, or a clip bar with info and subtitle
 * buttons. While resumed, a one-second timer runs `tick` on the UI thread. `tick` maps the player
 * position from `playerInfo` onto a 0..`SEEK_BAR_MAX` seek bar, pushes the watched time into
 * `epgModel` and refreshes the dots. Dragging the bar shows a `DotPopupDialog` naming the program
 * under the thumb. Releasing it converts the progress back into a position for `playerControls`.
 * Both player references must be set by the owner before `onResume`, because `tick` uses them
 * without checks.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.Subscription;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.dialogs.DotPopupDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayer;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;
import no.fenroro.tvoveralt.userInterface.widgets.CustomSeekBar;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Acts as its own seek-bar listener; `populateView` registers it every time the views are bound.
 */
public class PlaybackFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.btn_info)
    ImageView btnInfo;

    @BindView(R.id.btn_left)
    ImageView btnLeft;

    @BindView(R.id.btn_play)
    ImageView btnPlay;

    @BindView(R.id.btn_right)
    ImageView btnRight;

    @BindView(R.id.txt_time_display)
    TextView tvTime;

    @BindView(R.id.seekBar)
    CustomSeekBar seekBar;

    @BindView(R.id.subtitle)
    ImageView btnSubtitle;

    @Inject
    EpgModel epgModel;

    @Inject
    MovieRentalTracker movieRentalTracker;

    @Inject
    WatchTVTracker watchTVTracker;

    @Inject
    EstManager estManager;

    /**
     * Resolution of the seek bar: progress runs from 0 to 10000, and each step is 1/10000 of the
     * player's position range.
     */
    protected final int SEEK_BAR_MAX = 10000;

    /**
     * Chooses clip versus live behaviour throughout the fragment and is read when views are
     * populated, so it has to be set before the view is created.
     */
    public boolean isVodMode;
    private Timer timer;
    /**
     * When true, the movie-info dialog omits the estimated-end button and its refresh timer.
     */
    public boolean isTrailer;

    /**
     * Created when a live-mode drag starts, moved and retitled while dragging, and hidden on
     * release.
     */
    DotPopupDialog dotDialog;
    /**
     * While true, `tick` leaves the progress alone so the thumb does not jump away from the user's
     * finger.
     */
    protected boolean isSeekingBeingTouch;
    private Unbinder unbinder;
    /**
     * Start times of programs that have already begun; they are rebuilt on every `updateDots`
     * call. `getStartDateTimeOfSeekingProgram` treats them as ordered from earliest to latest. The
     * list is null until `updateDots` first runs, and the live-mode readers come after
     * `populateView` has called it.
     */
    private ArrayList<DateTime> seekBarDotsDateTimes;
    /**
     * Cached once it has been fetched, so later info presses open the dialog without a new
     * request.
     */
    private MovieDetails.Data movieDetails;
    /**
     * Stops a second details request from being sent while one is still outstanding; both
     * callbacks clear it.
     */
    private boolean isFetching;

    /**
     * Leaves `kioskIdProvider` and the injected fields null; only the injecting constructor below
     * sets them.
     */
    public PlaybackFragment() {

    }

    @Inject
    public PlaybackFragment(KioskIdProvider kioskIdProvider) {
        this.kioskIdProvider = kioskIdProvider;
        setFragmentName("playback_fragment");
        // Fills the `@Inject` fields right away, so the fragment is usable even when it is built
        // outside the binding's `get`.
        Injector.inject(this);
    }

    public int fenroroId;
    /**
     * When true, details come from `estManager`, and user drags do not raise
     * `PlayerController.IS_LOADING_DATA`.
     */
    public boolean isOffline;
    Subscription getMovieInfoSubscription;

    private KioskIdProvider kioskIdProvider;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the current root view and rebuilds its contents from the layout, so the controls
        // pick up the layout resource for the new orientation.
        populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup)getView());
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Clears the old children first, because the inflate below attaches to the same root and
        // would otherwise add a second control bar.
        viewGroup.removeAllViewsInLayout();

        View subview = inflater.inflate(R.layout.fragment_bottom_controls, viewGroup);
        ButterKnife.bind(this, subview);
        populateView();
    }

    /**
     * Both are supplied from outside the fragment; `tick`, the button handlers and the seek
     * handlers dereference them.
     */
    IPlayerInfo playerInfo;
    IPlayer playerControls;

    /**
     * 90 seconds: a live position closer than this to now is labelled as live instead of being
     * shown as a clock time.
     */
    private final Duration LIVE_MARGIN_DEFINITION = Duration.standardMinutes(1).plus(Duration.standardSeconds(30));


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeps this instance across activity recreation, so fields such as `isVodMode`,
        // `movieDetails` and the player references survive.
        setRetainInstance(true);

        Timber.d("PlaybackFragment - onCreateView()");

        View v = inflater.inflate(R.layout.fragment_bottom_controls, container, false);
        if (v == null)
            return null;

        unbinder = ButterKnife.bind(this, v);
        populateView();

        return v;
    }

    private void populateView() {

        if (isVodMode)
            tvTime.setText("00:00:00/00:00:00");
        else
            tvTime.setText(FenroroApplication.get().getFenroroString("LiveKey", getActivity(), R.string.txt_direkte));

        if (seekBar !=null)
            seekBar.setOnSeekBarChangeListener(this);


        if (isVodMode) {
            hideLiveButtons();
        } else {
            if (seekBar!=null) {
                seekBar.setMax(0); // reset whole bar display
                seekBar.setMax(SEEK_BAR_MAX);
                // Live mode starts at full progress, which the seek math treats as an offset of 0,
                // the live edge.
                seekBar.setProgress(SEEK_BAR_MAX);
            }
            updateDots();
            hideVodButtons();
            enableSeeking();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isVodMode) {
            tvTime.setText("00:00:00/00:00:00");
            // Sizes the text view for its placeholder text and then pins that width, so later text
            // of a different length no longer changes the view's width.
            tvTime.measure(0, 0);       //must call measure!
            int tvWidth = tvTime.getMeasuredWidth();
            tvTime.setWidth(tvWidth);
        } else {
            tvTime.setText("Direkte");
            tvTime.measure(0, 0);       //must call measure!
            int tvWidth = tvTime.getMeasuredWidth();
            tvTime.setWidth(tvWidth);


            if (playerInfo !=null)
                seekBar.setDurationTime(playerInfo.getMinPosition());
        }


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled `Timer` cannot be rescheduled, so each resume builds a new one and `onPause`
        // cancels it.
        initPlayerInfoPollTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending movie-info subscription when the fragment goes away.
        if (getMovieInfoSubscription!=null)
            getMovieInfoSubscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_play)
    void playButton() {
        if (playerControls.isPlaying())
            playerControls.playbackPause();
        else
            playerControls.playbackPlay();

        // Updates the play icon at once instead of waiting up to a second for the next `tick`.
        checkPlayingStatusAndChangeActive();
    }


    @OnClick(R.id.btn_left)
    void rewindButton() {
        GetChillEPG.TVChannel.TVProgram previousProgram = epgModel.previousProgram();

        Timber.d(String.format("rewindButton() %s ::  %d:%d - %d:%d", previousProgram.name,
                previousProgram.getStartTime().getHourOfDay(),
                previousProgram.getStartTime().getMinuteOfHour(),
                previousProgram.getEndTime().getHourOfDay(),
                previousProgram.getEndTime().getMinuteOfHour()));

        // Start minus now, so a program that began at 19:30 gives -1,800,000 when it is 20:00.
        long offsetFromNowMillis = -(new DateTime().getMillis() - previousProgram.getStartTime().getMillis());

        // Clamps to the oldest available position: with a minimum of -3,600,000, a program that
        // began two hours ago (-7,200,000) seeks to -3,600,000.
        if (offsetFromNowMillis < playerInfo.getMinPosition().getMillis())
            playerControls.seekToPosition(playerInfo.getMinPosition().getMillis());
        else {


            playerControls.seekToPosition(offsetFromNowMillis);
        }

        watchTVTracker.trackPrevious();
    }

    @OnClick(R.id.btn_right)
    void forwardButton() {
        GetChillEPG.TVChannel.TVProgram nextProgram = epgModel.nextProgram();

        Timber.d(String.format("forwardButton() %s ::  %d:%d - %d:%d", nextProgram.name,
                nextProgram.getStartTime().getHourOfDay(),
                nextProgram.getStartTime().getMinuteOfHour(),
                nextProgram.getEndTime().getHourOfDay(),
                nextProgram.getEndTime().getMinuteOfHour()));

        long offsetFromNowMillis = -(new DateTime().getMillis() - nextProgram.getStartTime().getMillis());

        // A next program that has not started yet gives a positive offset, so playback jumps to 0,
        // the live edge.
        if (offsetFromNowMillis > 0)
            playerControls.seekToPosition(0);
        else {
            playerControls.seekToPosition(offsetFromNowMillis);
        }

        watchTVTracker.trackNext();
    }

    @OnClick(R.id.btn_info)
    void infoButton() {

        if (isOffline)
            movieDetails = estManager.getMovieDetails(fenroroId);

        if (movieDetails != null) {
            showMovieInfoDialog(movieDetails);
        } else {
            if (!isFetching) {
                isFetching = true;
                FenroroApplication.get().getFenroroApi()
                        .movieDetail(kioskIdProvider.get(), fenroroId,
                                next -> {
                                    movieDetails = next.data;
                                    // The response may arrive after the fragment is detached;
                                    // showing a dialog then needs an activity, so it is skipped.
                                    if (getActivity() != null)
                                        showMovieInfoDialog(movieDetails);
                                    isFetching = false;
                                }, error -> {
                                    if (getActivity() != null)
                                        showSimpleInfoDialog("Error", "Something " + error.toString());
                                    isFetching = false;
                                });
            }
        }
    }


    public void enableSeeking() {

        // Seeking needs both the global setting and a non-zero EPG scroll-back. Because `tick`
        // calls this each second in live mode, a change to either shows up within a second.
        if (Settings.isScrollingEnabled && epgModel.getMaxScrollBackMinutes() != 0) {
            if (seekBar!=null)
                seekBar.setVisibility(View.VISIBLE);
            enablePlaybackIcon(true, btnLeft);
            enablePlaybackIcon(true, btnRight);
            enablePlaybackIcon(true, btnPlay);
        } else {
            if (seekBar!=null)
                seekBar.setVisibility(View.GONE);
            enablePlaybackIcon(false, btnLeft);
            enablePlaybackIcon(false, btnRight);
            enablePlaybackIcon(false, btnPlay);
        }

    }

    private void enablePlaybackIcon(boolean enabled, ImageView imageView) {
        // Views may be unbound after `onDestroyView`, so a missing view is skipped.
        if (imageView != null) {
            imageView.setEnabled(enabled);

            if (enabled)
                imageView.setAlpha(1.0f);
            else
                imageView.setAlpha(0.3f);
        }
    }

    private void showMovieInfoDialog(final MovieDetails.Data data) {
        String realEstimatedEndString = getStringForEstimatedTimeWhenMovieIsOver();

        ArrayList<PopupContainer> finalButtons = new ArrayList<>();
        ArrayList<Integer> actions = new ArrayList<>();

        if (!isTrailer) {
            finalButtons.add(new PopupButton(realEstimatedEndString));
            actions.add(R.drawable.ic_estimated_end);
        }
        final PopupDialog popupDialog = showInfoDialog(data.title, data.shortSynopsis, finalButtons, actions);

        if (!isTrailer) {
            // refresh the estimated end time once a minute while the dialog is open
            Timer timer = new Timer();
            // First refresh after 800 ms, then once every 60,000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // The task cancels its own timer on the first run after the dialog is
                            // closed, so the timer does not outlive the dialog.
                            if (popupDialog == null || !popupDialog.isAdded()) {
                                timer.cancel();
                                return;
                            }
                            String dynamicEstimatedEndText = getStringForEstimatedTimeWhenMovieIsOver();
                            if (popupDialog != null)
                                popupDialog.updateButtonTitleForIndex(dynamicEstimatedEndText, 0);
                        });
                    }
                }
            }, 800, (1000 * 60));
        }
        // tracking
        movieRentalTracker.trackMoreInfoOpened(data.title);
    }

    private String getStringForEstimatedTimeWhenMovieIsOver() {
        long currentTime = System.currentTimeMillis();
        Duration total = playerInfo.getMaxPosition();
        Duration current = playerInfo.getCurrentPosition();

        // Now plus the remaining play time; for example, at 20:00 with 2 h total and 30 min
        // played, this gives 21:30.
        long millisForEnd = currentTime + (total.getMillis() - current.getMillis());

        // `SimpleDateFormat` formats in the device's default time zone as a 24-hour `HH:mm` time.
        String time = new SimpleDateFormat("HH:mm").format(new Date(millisForEnd));
        return getFenroroString("EstimatedEndingKey", R.string.txt_movie_estimated_end) + " " + time;
    }

    private PopupDialog showSimpleInfoDialog(String title, String message) {
        // A dialog with no buttons, so it only shows the title and message.
        ArrayList<PopupContainer> finalButtons = new ArrayList<PopupContainer>() {
        };
        ArrayList<Integer> actions = new ArrayList<Integer>() {
        };

        final PopupDialog infoDialog = showInfoDialog(title, message, finalButtons, actions);

        return infoDialog;
    }

    private PopupDialog showInfoDialog(String title, String message, ArrayList<PopupContainer> finalButtons, ArrayList<Integer> actions) {
        // Requires the fragment to be attached, because `getActivity` is used without a check.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PopupDialog dialog = PopupDialog.newInstance(title, message, finalButtons, actions);
        dialog.show(fragmentManager, "InfoDialog");
        return dialog;
    }


    @OnClick(R.id.subtitle)
    void subtitleButton() {
        final List<String> subTitles = playerControls.getSubtitles();
        if (subTitles.size() > 0) {


            ArrayList<PopupContainer> finalButtons = new ArrayList<PopupContainer>();

            // Known track names are replaced by localised strings from `Settings.subtitleMap`;
            // unknown ones are shown as they are, so each button index matches the player's track
            // index.
            HashMap<String, Integer> subtitleMap = Settings.subtitleMap;
            for (int i = 0; i < subTitles.size(); i++) {
                String title = subTitles.get(i);
                if (subtitleMap.containsKey(title)) {
                    Integer subtitleStringId = subtitleMap.get(title);
                    finalButtons.add(new PopupButton(FenroroApplication
                            .get()
                            .getString(subtitleStringId)));
                } else {
                    finalButtons.add(new PopupButton(title));
                }
            }

            String cancelText = getString(R.string.txt_deaktivert);
            // The "disabled" entry always comes last, right after the tracks.
            finalButtons.add(new PopupButton(cancelText));

            int fromIndex = playerControls.getSelectedSubtitle();
            if(fromIndex ==-1){
                // With no track selected (-1), the disabled entry is preselected; for tracks [a,
                // b] that is index 2.
                fromIndex = finalButtons.size()-1;
            }

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            PopupDialog dialog =
                    PopupDialog.newInstance(getString(R.string.txt_text_tracks_title),
                            getString(R.string.txt_text_track_message),
                            finalButtons,
                            new ArrayList<Integer>() {},
                            fromIndex,
                            false);

            dialog.setCallback(new PopupDialog.PopupDialogCallback() {
                @Override
                public void onButtonClicked(int index) {
                    // The last index means "turn off"; subtitles are disabled, and this is
                    // tracked, only if they are currently showing.
                    if (index == (finalButtons.size() - 1)) {
                        Timber.d("onDisableSubtitleItemClickListener()");
                        if (playerControls.isSubtitleShowing()) {
                            playerControls.enableSubtitle(false);
                            movieRentalTracker.trackSubtitleCancelled();
                        }
                    } else {
                        Timber.d(String.format("onItemclick() selectSubtitle(%d)", index));
                        playerControls.selectSubtitle(index);
                        playerControls.enableSubtitle(true);
                        movieRentalTracker.trackSubtitleSelected(subTitles.get(index));
                    }
                }

                @Override
                public void onClose() {
                }
            });
            dialog.show(fragmentManager, "subtitleDialog");

        }
    }


    private void initPlayerInfoPollTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // `TimerTask` runs on a background thread, and `tick` touches views, so each run
                // moves onto the UI thread. The first run happens immediately, then every 1000 ms.
                getActivity().runOnUiThread(() -> tick());
            }
        }, 0, 1000);

    }


    void checkPlayingStatusAndChangeActive() {


        if (btnPlay !=null) {
            if (playerControls.isPlaying()) {
                btnPlay.setSelected(true);
            } else {
                btnPlay.setSelected(false);
            }
        }
    }

    void tick() {
        if(!isVodMode) {
            enableSeeking();
        }

        Duration currentPosition = playerInfo.getCurrentPosition();
        // Live positions are offsets of zero or less from now, as the seek handlers use them, so
        // this gives the wall-clock time being watched; -600,000 means ten minutes ago.
        epgModel.setCurrentTime(DateTime.now().plus(currentPosition));

        if (seekBar !=null) {
            seekBar.setMax(SEEK_BAR_MAX);
            // The thumb is not moved while the user drags or while
            // `PlayerController.IS_LOADING_DATA` is set, so a pending seek is not overwritten.
            if (currentPosition != null && playerInfo.getMaxPosition() != null &&
                    playerInfo.getMinPosition() != null && !isSeekingBeingTouch && !PlayerController.IS_LOADING_DATA) {
                long max = playerInfo.getMaxPosition().getMillis();
                long min = playerInfo.getMinPosition().getMillis();

                // Progress = 10000 × (current − min) / (max − min); with min -3,600,000, max 0 and
                // current -900,000 this gives 7500.
                double elapsed = currentPosition.getMillis() - min;
                double range = max - min;

                seekBar.setDurationTime(playerInfo.getMinPosition());

                // At exactly position 0 in live mode the method returns here, so the play icon and
                // the dots are also not refreshed on this tick.
                if (currentPosition.equals(Duration.millis(0)) && !isVodMode)
                    return;

                int seek_pos = (int) (SEEK_BAR_MAX * elapsed / range);
                seekBar.setProgress(seek_pos);
            }
        }

        checkPlayingStatusAndChangeActive();
        updateDots();
    }

    private void updateTimeDisplay() {

        if (playerInfo != null) {
            // Treated as live whenever the fragment is in live mode, or when the player reports a
            // live stream even in clip mode.
            boolean isLive = !isVodMode || playerInfo.isLiveStreaming();
            updateTimeDisplay(playerInfo.getMinPosition(), playerInfo.getMaxPosition(), isLive);
        }

    }

    // Wrapper for both Live and VoD
    private void updateTimeDisplay(Duration minDuration, Duration maxDuration, boolean isLive) {
        if (isLive) {
            updateLiveTimeDisplay(minDuration);
        } else {
            updateClipTimeDisplay(maxDuration);

        }
    }



    private void updateLiveTimeDisplay(Duration minDurartion) {

        DateTime now = DateTime.now();

        // Time under the thumb = now + min + (−min × progress / 10000); with min one hour back and
        // progress 5000, that is now minus 30 minutes.
        DateTime after = now.minus(minDurartion.negated()).plus(getDurationForSeekDot());

        Duration duration = new Duration(after, now);
        // `Duration` runs from `after` to `now`, so only thumb times within the last 90 seconds
        // get the live label.
        if (duration.isShorterThan(LIVE_MARGIN_DEFINITION))
            tvTime.setText(getFenroroString("LiveKey", R.string.txt_direkte));
        else {

            tvTime.setText(after.toString(dateTimeFormatter));
        }
    }

    private void updateClipTimeDisplay(Duration maxDuration){

        if (maxDuration != null && maxDuration.getMillis() > 0) {
            // Elapsed part = total × progress / 10000; for 2 h total and progress 2500 this shows
            // "00:30:00/02:00:00", with the total after the slash in a second colour.
            Duration currentDuration = maxDuration.multipliedBy(seekBar.getProgress()).dividedBy(SEEK_BAR_MAX);
            String timeTotal = maxDuration != null ? maxDuration.toPeriod().toString(formatter) : "--:--:--";
            String timeJump = currentDuration != null ? currentDuration.toPeriod().toString(formatter) : "--:--:--";
            String s = timeJump + "/" + timeTotal;

            Spannable spannable = new SpannableString(s);
            spannable.setSpan(new ForegroundColorSpan(0xff888888), timeJump.length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTime.setText(spannable);
        }
    }

    /**
     * Zero fields are always printed with at least two digits, so 5 min 3 s prints as "00:05:03".
     */
    final PeriodFormatter formatter = new PeriodFormatterBuilder()
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .maximumParsedDigits(2)
            .appendHours()
            .appendSeparator(":")
            .appendMinutes()
            .appendSeparator(":")
            .appendSeconds()
            .toFormatter();

    DateTimeFormatter dateTimeFormatter = new DateTimeFormatterBuilder()
            .appendHourOfDay(2)
            .appendLiteral(':')
            .appendMinuteOfHour(2)
            .toFormatter();

    private Duration getDurationForSeekDot() {
        // Distance from the oldest position to the thumb as a positive duration; a minimum of
        // -3,600,000 at progress 2500 gives 900,000.
        return playerInfo.getMinPosition().negated().multipliedBy(seekBar.getProgress()).dividedBy(SEEK_BAR_MAX);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // A drag raises the shared flag that `tick` checks, so the thumb stays where the user put
        // it; offline playback skips this.
        if (fromUser && !isOffline)
            PlayerController.IS_LOADING_DATA = true;

        updateTimeDisplay();
        updatePopupDialog();
    }

    private void updatePopupDialog() {

        // The popup is only updated during a live-mode drag when there are program dots to point
        // at.
        if (isSeekingBeingTouch && !isVodMode && hasSeekBarDots()) {

            final DateTime startDateTimeOfSeekingProgram = getStartDateTimeOfSeekingProgram();
            if (startDateTimeOfSeekingProgram != null && getActivity() != null) {
                /*
                This needs a reference to an activity to call runOnUiThread and update both
                the name of the program, and the location of the popup dialog
                 */
                getActivity().runOnUiThread(() -> {

                    if (getNameOfSeekingProgram(startDateTimeOfSeekingProgram) != null
                            && dotDialog != null) {
                        dotDialog.setTitle(getNameOfSeekingProgram(startDateTimeOfSeekingProgram));
                        dotDialog.setPosition(getPositionXForDotPopup(startDateTimeOfSeekingProgram),
                                getPositionYForDotPopup());
                    }
                });
            }
        }
    }

    private DateTime getStartDateTimeOfSeekingProgram() {
        DateTime now = DateTime.now();
        // The same thumb time as in `updateLiveTimeDisplay`, as a `DateTime`.
        DateTime durationForSeekDot = now.minus(playerInfo.getMinPosition().negated()).plus(getDurationForSeekDot());

        DateTime startDateTimeOfSeekingProgram = null;

        for (int i = 0; i < seekBarDotsDateTimes.size(); i++) {
            startDateTimeOfSeekingProgram = seekBarDotsDateTimes.get(i);
            boolean isLastProgram = i == seekBarDotsDateTimes.size() - 1;

            // Picks the dot before the thumb time whose next dot is after it (or which is the last
            // one). With dots at 18:00, 19:00 and 20:00 and the thumb at 19:20, the result is
            // 19:00.
            if (startDateTimeOfSeekingProgram.isBefore(durationForSeekDot)
                    && (isLastProgram || seekBarDotsDateTimes.get(i + 1).isAfter(durationForSeekDot)))
                return startDateTimeOfSeekingProgram;
        }
        // When no dot qualifies, for example the thumb at 17:50, the first dot is used; with no
        // dots at all the result is null.
        if (!hasSeekBarDots()) startDateTimeOfSeekingProgram = null;
        else startDateTimeOfSeekingProgram = seekBarDotsDateTimes.get(0);

        return startDateTimeOfSeekingProgram;
    }

    private String getNameOfSeekingProgram(DateTime startDateTimeOfSeekingProgram) {
        GetChillEPG.TVChannel.TVProgram tvProgram = epgModel.getTvProgram(startDateTimeOfSeekingProgram);
        return tvProgram.name;
    }

    private int getPositionXForDotPopup(DateTime startDateTimeOfSeekingProgram) {
        View rootView = seekBar.getRootView().findViewById(android.R.id.content);

        int left[] = new int[2];
        seekBar.getLocationInWindow(left);

        int root[] = new int[2];
        rootView.getLocationInWindow(root);

        // Converts the seek bar's window position into coordinates relative to the content view.
        int offsetX = (left[0] - root[0]);

        int width = seekBar.getMeasuredWidth() - seekBar.getPaddingRight() - seekBar.getPaddingLeft();
        // Finds the dot's pixel in the track width without padding, then adds back the left
        // padding.
        int posX = seekBar.findPixelForDateTime(startDateTimeOfSeekingProgram, width) + seekBar.getPaddingLeft();
        return offsetX + posX;
    }

    private int getPositionYForDotPopup() {
        // Places the popup below the thumb, one dot-bitmap width lower.
        return (seekBar.getThumb().getBounds().bottom + seekBar.getDotBitmapWidth());
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekingBeingTouch = true;

        // The popup is only opened when the bar has actually drawn its dots, since its position
        // comes from those dots.
        if (!isVodMode && hasSeekBarDots() && (((CustomSeekBar) seekBar).dotsAreDrawn())) {
            DateTime startDateTimeOfSeekingProgram = getStartDateTimeOfSeekingProgram();
            int positionWhereTouchStarted = getPositionXForDotPopup(startDateTimeOfSeekingProgram);

            // A dot lying left of the track's start, inside the left padding, gets no popup.
            if (positionWhereTouchStarted >= seekBar.getPaddingLeft()) {

                dotDialog = DotPopupDialog.newInstance(getNameOfSeekingProgram(startDateTimeOfSeekingProgram),
                        getPositionXForDotPopup(startDateTimeOfSeekingProgram),
                        getPositionYForDotPopup());

                dotDialog.show(getFragmentManager(), "dot");

            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekingBeingTouch = false;

        if (!isVodMode && hasSeekBarDots() && dotDialog != null && getActivity() != null) {

            getActivity().runOnUiThread(() -> dotDialog.hideDotPopup());
        }

        if (playerInfo.isLiveStreaming()) {
                Duration minDuration = playerInfo.getMinPosition();
                int mult = SEEK_BAR_MAX -seekBar.getProgress();
                // Target = min / 10000 × (10000 − progress); with min -7,200,000 and progress 7500
                // this gives -720 × 2500 = -1,800,000, 30 minutes behind live, and full progress
                // gives 0.
                double v = minDuration.getMillis() / SEEK_BAR_MAX * mult;
                playerControls.seekToPosition((long) (v));

            watchTVTracker.trackSeekBar();

        } else {
            final Duration maxDuration = playerInfo.getMaxPosition();

            // Target = max / 10000 × progress; a 2 h clip at progress 2500 seeks to 1,800,000 (30
            // min).
            double doubleJump = maxDuration.getMillis() / SEEK_BAR_MAX * (seekBar.getProgress());
            Duration duration = new Duration((long) doubleJump);

            playerControls.seekToPosition(duration.getMillis());

            movieRentalTracker.trackSeekBarOpened();
            movieRentalTracker.trackSeekToPosition(duration);
        }
    }

    private boolean hasSeekBarDots() {
        // Reads the list built by `updateDots`, so it needs at least one prior call.
        return seekBarDotsDateTimes.size() != 0;
    }


    void hideLiveButtons() {
        // Live-only controls that move between programs have no use in clip mode.
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

    void hideVodButtons() {
        // Movie info and subtitle controls apply to clips only, so live mode hides them.
        btnInfo.setVisibility(View.GONE);
        btnSubtitle.setVisibility(View.GONE);
    }


    public void updateDots() {
        // Rebuilt from scratch on every call, and `tick` calls this each second. In clip mode the
        // list stays empty, so `hasSeekBarDots` is false.
        seekBarDotsDateTimes = new ArrayList<>();
        if (!isVodMode) {
            for (GetChillEPG.TVChannel.TVProgram p : epgModel.getAllProgramsWithinTimeFrame()) {
                // Programs that start after now are left out, so dots only mark points the user
                // can seek back to.
                if (p.getStartTime().isBefore(DateTime.now()))
                    seekBarDotsDateTimes.add(p.getStartTime());
            }
            if(seekBar != null) {
                seekBar.setDots(seekBarDotsDateTimes.toArray(new DateTime[seekBarDotsDateTimes.size()]));
            }
        }
    }
}
