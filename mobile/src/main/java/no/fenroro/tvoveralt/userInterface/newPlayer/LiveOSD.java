/*
 * Drives the live-TV on-screen display: it binds the player layout's views and wires the playback,
 * program-guide and channel-list fragments. It turns channel-list taps, left and right swipes on
 * the video surface, and the retry button into channel changes that end in
 * playerController.startPlayback. Callers must set the activity and the player controller before
 * setupView, which binds views, starts a once-a-second update timer and schedules
 * onSurfaceViewReady to pick the player and start the first channel. Swipes and taps are gated by
 * three static flags, alongside PlayerController.IS_LOADING_DATA, which also pauses the timer's
 * guide and position updates. During remote playback a cast panel is shown and filled from the
 * current program.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IOnScreenDisplay;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ISurfaceHolderCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ITicker;
import no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LiveOSD implements IOnScreenDisplay, ISurfaceHolderCallback {
    /**
     * Gates channel changes from taps and swipes. It starts false and is cleared after each
     * completed swipe. In this class it is set true only by showRetryMessage or by the branches
     * that clear ERROR_APPEARED.
     */
    public static boolean ALLOW_SWIPE_TO_NEXT_CHANNEL = false;
    /**
     * Set by showRetryMessage. While it is true, showBufferingMessage changes nothing. The next
     * tap or swipe clears it and re-enables channel changes.
     */
    public static boolean ERROR_APPEARED = false;
    /**
     * Set false when a swipe animation starts and back to true in onSwipeFinish, so a second swipe
     * is ignored until the listener reports that the first one has finished.
     */
    public static boolean ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING = true;
    @Inject
    PlaybackFragment playbackFragment;
    @Inject
    ElectronicProgramGuideFragment electronicProgramGuideFragment;
    @Inject
    TVChannelsFragment tvChannelsFragment;
    @Inject
    SystemUi systemUi;
    @Inject
    ChannelController channelController;
    @Inject
    EpgModel epgModel;
    @Inject
    WatchTVTracker tracker;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.loaderContent)
    View loaderContent;
    @BindView(R.id.controlsView)
    View controlsView;
    @BindView(R.id.svCastField2)
    ScrollView svCastField2;
    @BindView(R.id.rootContainer)
    View rootContainer;
    @BindView(R.id.rlCastPresentation)
    RelativeLayout rlCastPresentation;
    @BindView(R.id.ivCastScreenAssetLogo)
    NetworkImageView ivCastScreenAssetLogo;
    @BindView(R.id.ivCastScreen)
    ImageView ivCastScreen;
    @BindView(R.id.tvCastScreenTitle)
    TextView tvCastScreenTitle;
    @BindView(R.id.tvCastField1)
    TextView tvCastField1;
    @BindView(R.id.tvCastField2)
    TextView tvCastField2;
    @BindView(R.id.tvCastYear)
    TextView tvCastYear;
    @BindView(R.id.ivLoadingChannelLogo)
    NetworkImageView ivLoadingChannelLogo;
    @BindView(R.id.tvLoadingChannelText)
    TextView tvLoadingChannelText;
    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;
    @BindView(R.id.loadingSpinner)
    FrameLayout loadingSpinner;
    @BindView(R.id.btnTvSchedule)
    RelativeLayout btnTvSchedule;
    @BindView(R.id.btnTvChannels)
    RelativeLayout btnTvChannels;
    @BindView(R.id.btnPlayback)
    RelativeLayout btnPlayback;
    @BindView(R.id.tvTvSchedule)
    TextView tvTvSchedule;
    @BindView(R.id.tvTvChannels)
    TextView tvTvChannels;
    @BindView(R.id.tvPlayBack)
    TextView tvPlayBack;
    @BindView(R.id.bRetry)
    Button bRetry;
    /**
     * Must be set through setFragmentActivity before setupView, which binds views and loads
     * animations from it. The timer task checks it for null on each run.
     */
    private FragmentActivity activity;
    /**
     * Optional. The update timer calls tick only when a ticker has been set through
     * setTimerCallback and no data is loading.
     */
    private ITicker ticker;
    /**
     * setPlayerController casts to this type, so passing any other IPlayerController throws
     * ClassCastException.
     */
    private LivePlayerController playerController;
    /**
     * At most one update timer runs, because initUpdateTimer stops the previous one before
     * creating a new one.
     */
    private Timer timer;
    /**
     * Created in setupView on the calling thread. It is used only to delay onSurfaceViewReady.
     */
    private Handler handler;
    private Animation animationFadeOut;
    private Animation animationSlideDownIn;
    private Animation animationSlideLeftIn;
    private Animation animationSlideLeftOut;
    private Animation animationSlideRightIn;
    private Animation animationSlideRightOut;
    /**
     * Neighbours of the current channel, cached by updateNextPreviousChannelLogoUrl so that a
     * swipe can show the target's logo as soon as its animation starts.
     */
    private long nextChannelId, previousChannelId;
    private String nextChannelLogoUrl, previousChannelLogoUrl;
    private Animation animationCastSlideLeftIn;
    private Animation animationCastSlideLeftOut;
    private Animation animationCastSlideRightIn;
    private Animation animationCastSlideRightOut;

    @Inject
    public LiveOSD() {
    }

    /**
     * Order matters here. Views are bound first because nearly every later step touches them.
     * channelController.setup runs before anything reads the current channel. The surface and
     * player wiring need playerController to be set already.
     */
    @Override
    public void setupView() {
        ButterKnife.bind(this, activity);
        handler = new Handler();
        hideCastScreen();

        // Each tab label is looked up by key, with R.string.controls_title passed as the resource
        // for all three, and is shown upper-cased.
        String playbackTitle = FenroroApplication.get().getFenroroString("PlaybackControlsTitleKey", activity, R.string.controls_title);
        tvPlayBack.setText(playbackTitle.toUpperCase());
        String epgPageTitle = FenroroApplication.get().getFenroroString("EPGPageTitleKey", activity, R.string.controls_title);
        tvTvSchedule.setText(epgPageTitle.toUpperCase());
        String zapperPageTitle = FenroroApplication.get().getFenroroString("ZapperPageTitleKey", activity, R.string.controls_title);
        tvTvChannels.setText(zapperPageTitle.toUpperCase());

        channelController.setup();
        setupFullscreenSystemUi();
        initAnimationSlide();

        surfaceView.setOnTouchListener(screenSwipeTouchListener());
        setupSurfaceView();
        // The player must implement IPlayerInfo as well as the controls, or this cast fails.
        // updatePlayerType repeats this wiring after the player changes.
        playbackFragment.playerInfo = (IPlayerInfo) playerController.player();
        playbackFragment.playerControls = playerController.player();

        tvChannelsFragment.setChannelController(channelController);
        // The guide hands back the chosen start time. For a program that started 10 minutes ago,
        // millis is now minus start, +600000, and negating it seeks to -600000, a position behind
        // now.
        electronicProgramGuideFragment.setCallback(seconds -> {
            long millis = new DateTime().getMillis() - seconds.getMillis();
            millis = -millis;
            Timber.d("seekTo: " + millis);
            playerController.player().seekToPosition(millis);
        });

        electronicProgramGuideFragment.setOSD(this);

        // For a channel-list tap that is allowed, the error text is cleared. If changes are
        // enabled, the channel id is set, the buffering view is shown, and the slide-down
        // animation runs before playback restarts. That animation's start listener refreshes the
        // logo, the name and the cast info.
        tvChannelsFragment.setOnItemCallback(channelId -> {
            // Don't allow viewing blocked channel while casting
            if (channelController.getChannelCastingRestricted(channelId) &&
                    LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
                showPopupForCastingRestrictedChannel();
            } else {
                tvErrorMessage.setVisibility(View.GONE);
                if (ERROR_APPEARED) {
                    ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                    ERROR_APPEARED = false;
                }
                if (ALLOW_SWIPE_TO_NEXT_CHANNEL) {
                    Timber.d("tvChannelFragment OnClick()");
                    playerController.setChannelId(channelId);
                    showBufferingMessage();
                    loaderContent.startAnimation(animationSlideDownIn);
                    initStartPlayback();
                }
            }
        });

        // The guide is the first panel shown, and its tab is marked selected.
        initUpdateTimer();
        setDefaultControlView(electronicProgramGuideFragment);
        setSelectionTab(btnTvSchedule);
    }

    /**
     * The tag lookup stops a second warning from being added while one is still attached.
     */
    public void showPopupForCastingRestrictedChannel() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("casting_warning_popup") == null) {
            PopupDialog popupDialog = PopupDialog.newInstance(activity.getString(R.string.cast_channel_blocked_message_title),
                    activity.getString(R.string.cast_channel_blocked_message));

            fragmentManager.beginTransaction().
                    add(popupDialog, "casting_warning_popup").
                    commit();
        }
    }

    /**
     * Called when the playback target may have changed. It restarts the update timer and points
     * the playback fragment at whatever playerController.player() now returns. The instanceof
     * checks only choose the log line.
     */
    public void updatePlayerType() {
        stopUpdateTimer();
        initUpdateTimer();
        Timber.d("updatePlayerType() - currentLocation: " + LivePlayerActivity.playbackLocation.toString());
        if (playerController.player() instanceof ExoPlayerWrapper) {
            Timber.d("updatePlayerType() - ExoPlayerWrapper");
        } else if (playerController.player() instanceof ChromeCastPlayer) {
            Timber.d("updatePlayerType() - Chromecast");
        } else {
            Timber.d("updatePlayerType()");
        }
        playbackFragment.playerInfo = (IPlayerInfo) playerController.player();
        playbackFragment.playerControls = playerController.player();
    }

    /**
     * Shared entry for starting the current channel, used by onSurfaceViewReady and by
     * channel-list taps.
     */
    private void initStartPlayback() {
        Timber.d("initStartPlayback()");
        // Set first, so the update timer stops ticking the guide and reading positions until
        // something else clears the flag.
        PlayerController.IS_LOADING_DATA = true;
        if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE)
            showCastScreen();

        GetChillStreams.Data.ChillStreams currentChannel = channelController.getCurrentChannel();
        // With no current channel, the channel id is read back from the remote media's custom data
        // under streamId. A missing key throws JSONException, which is only logged, and this
        // branch does not call startPlayback.
        if (currentChannel == null) {
            Timber.d("currentChannel is null. This could happen when Chromecast notification restarts the activity");
            try {
                JSONObject customData = playerController.videoCastManager.getRemoteMediaPlayer().getMediaInfo().getCustomData();
                int streamId = customData.getInt("streamId");
                playerController.setChannelId(streamId);
            } catch (JSONException e) {
                Timber.d(e, "Unable to retrieve streamId");
            }
        } else {
            electronicProgramGuideFragment.setChannelIdandChannelLogoImageUrl(currentChannel.getId(), currentChannel.getHighResolutionLogo());
            updateLoadingChannelInfo(currentChannel.getHighResolutionLogo());
            clearCastFieldsInfo();
            updateCastScreenInfo(currentChannel.getHighResolutionLogo());
            updateNextPreviousChannelLogoUrl();
            updateMaxScrollBackTimeForChannel();
            // Playback starts last, after the guide, the loading view, the cast panel, the
            // neighbour cache and the scroll-back limit all describe the new channel.
            playerController.startPlayback();
        }
    }

    private void updateCastTextFields(GetChillEPG.TVChannel.TVProgram program) {
        // Returns without touching the fields when there is no program or no description, so the
        // previous text stays. Times print as HH:mm, so field 1 reads like "channel 20:00-21:30".
        // The description is rendered as HTML.
        if (program == null || program.description == null) return;

        DateTime startTime = program.getStartTime();
        DateTime endTime = program.getEndTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
        tvCastScreenTitle.setText(program.name);
        tvCastField1.setText(String.format("%s %s-%s", program.channelName, fmt.print(startTime), fmt.print(endTime)));
        tvCastField2.setText(Html.fromHtml(program.description));
    }

    /**
     * Does the same UI refresh as the channel branch of initStartPlayback, plus the action-bar
     * title, but does not start playback. It assumes a current channel exists.
     */
    public void updateVisualCast() {
        GetChillStreams.Data.ChillStreams currentChannel = channelController.getCurrentChannel();
        electronicProgramGuideFragment.setChannelIdandChannelLogoImageUrl(currentChannel.getId(), currentChannel.getHighResolutionLogo());
        updateLoadingChannelInfo(currentChannel.getHighResolutionLogo());
        clearCastFieldsInfo();
        updateCastScreenInfo(currentChannel.getHighResolutionLogo());
        updateNextPreviousChannelLogoUrl();
        updateMaxScrollBackTimeForChannel();
        if (activity.getActionBar() != null) {
            activity.getActionBar().setTitle(currentChannel.getName());
        }
    }

    private void updateMaxScrollBackTimeForChannel() {
        // The guide's scroll-back limit follows the channel, so this runs after every channel
        // change.
        epgModel.setMaxScrollBackMinutes(channelController.getCurrentChannel().getMaxScrollBackMinutes());
    }

    /**
     * A swipe left moves to the next channel and a swipe right to the previous one. Each swipe
     * installs a fresh listener on the shared slide-out animation, which replaces the listener set
     * in initAnimationSlide.
     */
    private OnSwipeTouchListener screenSwipeTouchListener() {
        View decorView = activity.getWindow().getDecorView();
        return new OnSwipeTouchListener(activity, decorView) {
            @Override
            public void onSwipeFinish() {
                ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING = true;
            }

            @Override
            public void onSwipeLeft() {
                // A pending error unlocks swiping again, so the user can move away from a channel
                // that failed.
                if (ERROR_APPEARED) {
                    ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                    ERROR_APPEARED = false;
                }
                // Both gates must be open: the global one, closed after each completed swipe, and
                // the casting one, closed while a swipe animation runs.
                if (ALLOW_SWIPE_TO_NEXT_CHANNEL && ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING) {
                    animationSlideLeftOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The cached neighbour logo is shown before the channel is switched,
                            // so the loading view already shows the target while the video slides
                            // out.
                            electronicProgramGuideFragment.setChannelIdandChannelLogoImageUrl(nextChannelId, nextChannelLogoUrl);
                            updateLoadingChannelInfo(nextChannelLogoUrl);
                            loaderContent.startAnimation(animationSlideLeftIn);
                            clearCastFieldsInfo();
                            updateCastScreenInfo(nextChannelLogoUrl);
                            if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
                                rlCastPresentation.startAnimation(animationCastSlideLeftIn);
                            }
                            ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING = false;
                            PlayerController.IS_LOADING_DATA = true;
                            // This local int shadows the long field of the same name. The id comes
                            // from channelController, not from the cache.
                            int nextChannelId = channelController.getNextChannelId();
                            playerController.setChannelId(nextChannelId);
                            tvLoadingChannelText.setText(channelController.getCurrentChannel().getName());
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Playback restarts only once the slide-out has ended, and the
                            // neighbour cache is then rebuilt around the new channel.
                            onSwipe();
                            Timber.d("onSwipeLeft()");
                            updateNextPreviousChannelLogoUrl();
                            updateMaxScrollBackTimeForChannel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    surfaceView.startAnimation(animationSlideLeftOut);
                }
            }

            @Override
            public void onSwipeRight() {
                if (ERROR_APPEARED) {
                    ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                    ERROR_APPEARED = false;
                }
                if (ALLOW_SWIPE_TO_NEXT_CHANNEL && ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING) {
                    // Mirrors onSwipeLeft, using the previous channel and the right-hand
                    // animations.
                    animationSlideRightOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            electronicProgramGuideFragment.setChannelIdandChannelLogoImageUrl(previousChannelId, previousChannelLogoUrl);
                            updateLoadingChannelInfo(previousChannelLogoUrl);
                            loaderContent.startAnimation(animationSlideRightIn);
                            clearCastFieldsInfo();
                            updateCastScreenInfo(previousChannelLogoUrl);
                            if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
                                rlCastPresentation.startAnimation(animationCastSlideRightIn);
                            }
                            ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING = false;
                            PlayerController.IS_LOADING_DATA = true;
                            int previousChannelId = channelController.getPreviousChannelId();
                            playerController.setChannelId(previousChannelId);
                            tvLoadingChannelText.setText(channelController.getCurrentChannel().getName());
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onSwipe();
                            Timber.d("onSwipeRight()");
                            updateNextPreviousChannelLogoUrl();
                            updateMaxScrollBackTimeForChannel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    surfaceView.startAnimation(animationSlideRightOut);
                }
            }

            // Closes the global gate, so further swipes and taps are ignored until an error
            // re-opens it. It runs the playback task directly, and that task still posts
            // startPlayback to the UI thread.
            private void onSwipe() {
                ALLOW_SWIPE_TO_NEXT_CHANNEL = false;
                runnableStartPlayback().run();
                tvChannelsFragment.scrollToCurrentChannel();
                tracker.trackChannelSelected(channelController.getCurrentChannel().getName(), Settings.isAuthenticated());
            }
        };
    }

    /**
     * Assumes the controller always has a next and a previous channel. A null neighbour throws
     * here.
     */
    private void updateNextPreviousChannelLogoUrl() {
        nextChannelId = channelController.getNextChannel().getId();
        nextChannelLogoUrl = channelController.getNextChannel().getHighResolutionLogo();
        previousChannelId = channelController.getPreviousChannel().getId();
        previousChannelLogoUrl = channelController.getPreviousChannel().getHighResolutionLogo();
    }

    /**
     * Once the download completes, the cast text shows the current program and the guide scrolls
     * to it.
     */
    public void downloadNewEPGdata(int currentChannelId) {
        epgModel.downloadProgramData(String.valueOf(currentChannelId), () -> {
            updateCastTextFields(epgModel.currentProgram());
            electronicProgramGuideFragment.scrollToCurrentPosition();
        });
    }

    private void updateCastScreenInfo(String logoUrl) {
        ivCastScreenAssetLogo.setImageUrl(logoUrl,
                FenroroApplication.get().getImageLoader());
    }

    private void clearCastFieldsInfo() {
        tvCastScreenTitle.setText("");
        tvCastField1.setText("");
        tvCastField2.setText("");
    }

    /**
     * The name shown is always the current channel's, whatever logo is passed. During a swipe the
     * name is set again after the channel id changes.
     */
    private void updateLoadingChannelInfo(String logoUrl) {
        Timber.d("updateLoadingChannelInfo()");
        ivLoadingChannelLogo.setImageUrl(logoUrl,
                FenroroApplication.get().getImageLoader());
        tvLoadingChannelText.setText(channelController.getCurrentChannel().getName());
    }

    /**
     * A TimerTask used as a plain Runnable. runOnUiThread moves startPlayback onto the main
     * thread, whichever thread runs the task.
     */
    private TimerTask runnableStartPlayback() {
        return new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(playerController::startPlayback);
            }
        };
    }

    /**
     * The "left" animations serve a swipe left: the old content slides out to the left and the new
     * content slides in from the right. When each slide-out ends, its listener starts the matching
     * slide-in on loaderContent.
     */
    private void initAnimationSlide() {
        animationFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_channel_logo);
        animationFadeOut.setAnimationListener(fadeOutAnimationListener());
        animationSlideDownIn = AnimationUtils.loadAnimation(activity, R.anim.slide_down_in_channel_logo);
        animationSlideDownIn.setAnimationListener(slideFromTopAnimationListener());
        animationSlideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_inn_from_right);
        animationSlideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_left);
        animationSlideLeftOut.setAnimationListener(slideOutAnimationListener(animationSlideLeftIn));
        animationSlideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_inn_from_left);
        animationSlideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_right);
        animationSlideRightOut.setAnimationListener(slideOutAnimationListener(animationSlideRightIn));

        animationCastSlideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_inn_from_right);
        animationCastSlideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_left);
        animationCastSlideLeftOut.setAnimationListener(slideOutCastAnimationListener(animationSlideLeftIn));
        animationCastSlideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_inn_from_left);
        animationCastSlideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_right);
        animationCastSlideRightOut.setAnimationListener(slideOutCastAnimationListener(animationSlideRightIn));
    }

    /**
     * The player receives the surface, and 250 ms later onSurfaceViewReady starts playback. Each
     * call schedules another start.
     */
    public void setupSurfaceView() {
        surfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        }
        playerController.player().setSurfaceView(surfaceView);
        handler.postDelayed(() -> onSurfaceViewReady(), 250);
    }

    @OnClick(R.id.bRetry)
    public void retryButton() {
        // Restarts the current channel without changing it, and records the retry with the
        // tracker.
        showBufferingMessage();
        playerController.startPlayback();
        tracker.trackRetry();
    }

    @Override
    public void showBufferingMessage() {
        Timber.d("showBufferingMessage");
        // Does nothing while ERROR_APPEARED is set, so the error text and the retry button stay
        // visible.
        if (!ERROR_APPEARED) {
            // hide logo when casting
            if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
                ivLoadingChannelLogo.setVisibility(View.GONE);
                tvLoadingChannelText.setVisibility(View.GONE);
            } else {
                ivLoadingChannelLogo.setVisibility(View.VISIBLE);
                tvLoadingChannelText.setVisibility(View.VISIBLE);
            }

            tvErrorMessage.setVisibility(View.GONE);
            tvLoadingChannelText.setText(channelController.getCurrentChannel().getName());
            bRetry.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBufferingMessage() {
        Timber.d("hideBufferingMessage");
        // The views are hidden by the fade-out listener when the animation ends, not here. In
        // remote mode only the spinner fades, yet that listener still hides all five loading and
        // error views.
        if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
            loadingSpinner.startAnimation(animationFadeOut);
        } else {
            ivLoadingChannelLogo.startAnimation(animationFadeOut);
            tvLoadingChannelText.startAnimation(animationFadeOut);
            loadingSpinner.startAnimation(animationFadeOut);
            bRetry.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCastScreen() {
        Timber.d("showCastScreen()");
        rlCastPresentation.setVisibility(View.VISIBLE);
        // System UI is forced visible while the cast panel shows. hideCastScreen undoes this and
        // schedules the long auto-hide.
        SystemUi.forceUIShown(true);
        SystemUi.showSystemUi();
    }

    @Override
    public void hideCastScreen() {
        Timber.d("hideCastScreen()");
        rlCastPresentation.setVisibility(View.GONE);
        SystemUi.forceUIShown(false);
        SystemUi.delayHideLong();
    }

    @Override
    public void hideRetryMessage() {
        ivLoadingChannelLogo.setVisibility(View.GONE);
        tvLoadingChannelText.setVisibility(View.GONE);
        tvErrorMessage.setVisibility(View.GONE);
        bRetry.setVisibility(View.GONE);
    }

    @Override
    public void showRetryMessage(String errorMessage) {
        Timber.d("showRetryMessage(" + errorMessage + ")");
        // Utils strips the debug part so that only the readable text shows. Running loader
        // animations are cleared before the error views appear. Swiping is re-enabled so the user
        // can leave the failed channel, and in remote mode the cast panel is hidden so the error
        // can be seen.
        String humanReadableErrorMessage = Utils.removeDebugMessageFromText(errorMessage);
        ERROR_APPEARED = true;
        resetAnimation();
        ivLoadingChannelLogo.setImageUrl(channelController.getCurrentChannel().getHighResolutionLogo(),
                FenroroApplication.get().getImageLoader());
        ivLoadingChannelLogo.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(humanReadableErrorMessage);
        tvErrorMessage.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
        bRetry.setVisibility(View.VISIBLE);
        if (activity.getActionBar() != null) {
            activity.getActionBar().setTitle(channelController.getCurrentChannel().getName());
        }
        ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
        if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
            hideCastScreen();
        }
    }

    private void resetAnimation() {
        loaderContent.clearAnimation();
        ivLoadingChannelLogo.clearAnimation();
        tvLoadingChannelText.clearAnimation();
        loadingSpinner.clearAnimation();
        bRetry.clearAnimation();
    }

    private void setupFullscreenSystemUi() {
        // systemUi receives the decor view and controlsView so it can drive full-screen mode. The
        // system UI starts out visible.
        View decorView = activity.getWindow().getDecorView();
        systemUi.setDecorView(decorView);
        systemUi.setOnSystemUiVisibilityChangeListener(controlsView);
        SystemUi.showSystemUi();
    }

    private void setDefaultControlView(Fragment fragment) {
        // replace drops whatever panel was in controlsPlaceholder.
        activity.getSupportFragmentManager().
                beginTransaction().
                replace(R.id.controlsPlaceholder, fragment).
                commit();
    }

    @Override
    public void setPlayerController(IPlayerController playerController) {
        // Throws ClassCastException for any controller that is not a LivePlayerController.
        this.playerController = (LivePlayerController) playerController;
    }

    /**
     * The callback is ignored.
     */
    @Override
    public void setOSDCallback(IPlayerCallback callback) {
    }

    @Override
    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setSurfaceViewSize(int width, int height) {
        Timber.d("setSurfaceViewSize(" + width + ", " + height + ")");
        playerController.player().setSurfaceViewSize(width, height);
    }

    @Override
    public void onSurfaceViewReady() {
        // The order matters. The playback location is updated first, so player() reflects local or
        // remote playback. The fragment and the timer are then rewired to that player, and finally
        // the current channel starts.
        Timber.d("onSurfaceViewReady()");
        playerController.updatePlaybackLocation();
        updatePlayerType();
        initStartPlayback();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        playerController.player().onSurfaceChanged(holder, format, width, height);
    }

    @OnClick({R.id.btnPlayback, R.id.btnTvSchedule, R.id.btnTvChannels})
    void controlMenu(View view) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Each tab swaps panels only when a different fragment type is showing, so tapping the
        // active tab does nothing. commit only schedules the transaction, so the scroll calls run
        // before the new panel is attached.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.controlsPlaceholder);

        switch (view.getId()) {
            case R.id.btnPlayback:
                if (!(currentFragment instanceof PlaybackFragment)) {
                    fragmentManager.beginTransaction().replace(R.id.controlsPlaceholder, playbackFragment).commit();
                    setSelectionTab(btnPlayback);
                }
                break;
            case R.id.btnTvSchedule:
                if (!(currentFragment instanceof ElectronicProgramGuideFragment)) {
                    // The guide is pointed at the current channel's id and logo before it is
                    // shown.
                    electronicProgramGuideFragment.setChannelIdandChannelLogoImageUrl(channelController.getCurrentChannelId(), channelController.getCurrentChannel().getHighResolutionLogo());
                    fragmentManager.beginTransaction().replace(R.id.controlsPlaceholder, electronicProgramGuideFragment).commit();
                    setSelectionTab(btnTvSchedule);
                    electronicProgramGuideFragment.scrollToCurrentPosition();
                }
                break;
            case R.id.btnTvChannels:
                if (!(currentFragment instanceof TVChannelsFragment)) {
                    fragmentManager.beginTransaction().replace(R.id.controlsPlaceholder, tvChannelsFragment).commit();
                    setSelectionTab(btnTvChannels);
                    tvChannelsFragment.scrollToCurrentChannel();
                }
                break;
        }
    }

    /**
     * Runs when the fade-out ends and hides all five loading and error views together.
     */
    private CustomAnimationListener fadeOutAnimationListener() {
        return new CustomAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ivLoadingChannelLogo.setVisibility(View.GONE);
                tvLoadingChannelText.setVisibility(View.GONE);
                tvErrorMessage.setVisibility(View.GONE);
                bRetry.setVisibility(View.GONE);
                loadingSpinner.setVisibility(View.GONE);
            }
        };
    }

    /**
     * At the start it shows the buffering view. At the end it shows the logo and slides
     * loaderContent back in with the matching in-animation.
     */
    private CustomAnimationListener slideOutAnimationListener(final Animation animationSlideIn) {
        return new CustomAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showBufferingMessage();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLoadingChannelLogo.setVisibility(View.VISIBLE);
                bRetry.setVisibility(View.GONE);
                loaderContent.startAnimation(animationSlideIn);
            }
        };
    }

    /**
     * When the cast slide-out ends, the cast panel slides in with the given animation.
     */
    private CustomAnimationListener slideOutCastAnimationListener(final Animation animationSlideIn) {
        return new CustomAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rlCastPresentation.startAnimation(animationSlideIn);
            }
        };
    }

    // Slide from top animation: refreshes the loading logo, channel name and cast info of the current channel.
    private CustomAnimationListener slideFromTopAnimationListener() {
        return new CustomAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivLoadingChannelLogo.setImageUrl(channelController.getCurrentChannel().getHighResolutionLogo(),
                        FenroroApplication.get().getImageLoader());
                tvLoadingChannelText.setText(channelController.getCurrentChannel().getName());
                updateVisualCast();
                bRetry.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Clears all three tabs, then selects the one matched by reference. Any other view leaves no
     * tab selected.
     */
    private void setSelectionTab(RelativeLayout layout) {
        btnPlayback.setSelected(false);
        btnTvSchedule.setSelected(false);
        btnTvChannels.setSelected(false);
        if (layout == btnPlayback) {
            btnPlayback.setSelected(true);

        } else if (layout == btnTvSchedule) {
            btnTvSchedule.setSelected(true);

        } else if (layout == btnTvChannels) {
            btnTvChannels.setSelected(true);
        }
    }

    /**
     * Replaces any running timer, then runs the task 800 ms after start and every 1000 ms after
     * that, on the timer's own thread. The work is posted to the UI thread because it touches
     * views.
     */
    private void initUpdateTimer() {
        stopUpdateTimer();
        Timber.d("initUpdateTimer()");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activity == null) {
                    Log.w("AIB_LiveOSD", "initUpdateTimer() - activity == null");
                    return;
                }
                activity.runOnUiThread(() -> {
                    // Only in remote mode: the cast text follows the program the guide model
                    // reports as current, and the spinner goes away once loading is done.
                    if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE) {
                        if (epgModel != null) {
                            updateCastTextFields(epgModel.currentProgram());
                            if (!PlayerController.IS_LOADING_DATA) {
                                loadingSpinner.setVisibility(View.GONE);
                            }
                        } else {
                            clearCastFieldsInfo();
                        }
                    }

                    if (ticker != null && !PlayerController.IS_LOADING_DATA) {
                        // The guide is given the playing time plus 15 seconds before the ticker
                        // fires.
                        electronicProgramGuideFragment.setDateTimeOfPlayingProgram(playerController.getPlayingDateTime().plusSeconds(15));
                        ticker.tick();
                    }

                    IPlayerInfo playerInfo = (IPlayerInfo) playerController.player();
                    if (!PlayerController.IS_LOADING_DATA &&
                            playerInfo != null &&
                            playerInfo.getCurrentPosition() != null) {
                        Duration position = playerInfo.getCurrentPosition();
                        // A position of zero, or one equal to the player's minimum, is not stored.
                        // Otherwise the guide time is now plus the position, so a position of -300
                        // s puts it five minutes behind now.
                        if (!position.equals(Duration.millis(0)) &&
                                !position.equals(playerInfo.getMinPosition())) {
                            epgModel.setCurrentTime(DateTime.now().plus(position));
                        }
                    }
                });
            }
        }, 800, 1000);
    }

    @Override
    public void setTimerCallback(ITicker ticker) {
        this.ticker = ticker;
    }

    public void stopUpdateTimer() {
        // Does nothing when there is no timer. purge drops cancelled tasks, cancel stops future
        // runs, and clearing the field lets initUpdateTimer start fresh.
        if (timer != null) {
            Log.w("AIB_LiveOSD", "stopUpdateTimer()");
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }
}
